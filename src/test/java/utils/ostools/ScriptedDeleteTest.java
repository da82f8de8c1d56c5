/*
 * Checks that ScriptedDelete.scriptedDelete returns at once and leaves the folder in place. The
 * folder and everything in it must vanish about twenty seconds later. A path that contains a
 * double quote must be refused with an IOException.
 */
package utils.ostools;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class ScriptedDeleteTest {

	@Test
	public void folderIsGoneAboutTwentySecondsLater() throws Exception {
		File dir = Files.createTempDirectory("sd").toFile();
		File sub = new File(dir, "victim");
		assertTrue(new File(sub, "inner").mkdirs());
		Files.write(new File(sub, "inner/f.txt").toPath(), new byte[10]);
		// A name with a dollar sign is deleted as it stands.
		File dollar = new File(dir, "cost$5");
		assertTrue(dollar.mkdir());

		// Both calls must return within 5 s and the tree must still exist, so the deletion happens
		// after the call returns, not inside it.
		long t = System.currentTimeMillis();
		ScriptedDelete.scriptedDelete(sub);
		ScriptedDelete.scriptedDelete(dollar);
		assertTrue(System.currentTimeMillis() - t < 5000);
		assertTrue(sub.exists());
		// Polls every 200 ms for up to 40 s; the 19 s lower bound checked afterwards leaves a
		// little slack below twenty seconds.
		while ((sub.exists() || dollar.exists()) && System.currentTimeMillis() - t < 40000)
			Thread.sleep(200);
		assertFalse(sub.exists());
		assertFalse(dollar.exists());
		assertTrue(System.currentTimeMillis() - t >= 19000);
		// Nothing else may be left in the temp folder, so the now-empty parent can be removed with
		// a plain delete().
		assertArrayEquals(new String[0], dir.list());
		dir.delete();

		try {
			// A double quote in the path must be rejected up front with an IOException whose
			// message mentions it.
			ScriptedDelete.scriptedDelete(new File(dir, "a\"b"));
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("double quote"));
		}
	}
}
