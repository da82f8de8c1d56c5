/*
 * Checks that SafeJFileChooser opens in the Desktop folder under user.home. saveFile must show a
 * FileDialog in save mode with the suggested name, and return null when the dialog closes without
 * a file. The second test opens a real dialog, so it needs a display.
 */
package utils.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SafeJFileChooserTest {

	@Test
	public void chooserOpensOnTheDesktop() throws Exception {
		String home = System.getProperty("user.home");
		File tmpHome = Files.createTempDirectory("home").toFile();
		File desktop = new File(tmpHome, "Desktop");
		desktop.mkdir();
		// user.home points to a temp folder with its own Desktop, so the result does not depend on
		// the machine; canonical files are compared, so links in the temp path don't break
		// equality.
		System.setProperty("user.home", tmpHome.getPath());
		try {
			assertEquals(desktop.getCanonicalFile(),
					SafeJFileChooser.getSafeJFileChooser().getCurrentDirectory().getCanonicalFile());
		} finally {
			System.setProperty("user.home", home);
			desktop.delete();
			tmpHome.delete();
		}
	}

	@Test
	public void saveDialogHasNoTestTitleAndCancelGivesNull() throws Exception {
		File dir = Files.createTempDirectory("save").toFile();
		// saveFile blocks until its dialog closes, so it runs on another thread while this thread
		// looks for the dialog.
		CompletableFuture<File> result = CompletableFuture.supplyAsync(
				() -> SafeJFileChooser.saveFile(null, dir, null, "name.txt"));
		FileDialog shown = null;
		// Polls up to 100 × 100 ms = 10 s for a FileDialog that is showing.
		for (int i = 0; i < 100 && shown == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof FileDialog && w.isShowing()) {
					shown = (FileDialog) w;
				}
			}
		}
		// The title must be empty, and the suggested name must be filled in.
		assertEquals("", shown.getTitle());
		assertEquals(FileDialog.SAVE, shown.getMode());
		assertEquals("name.txt", shown.getFile());
		// Clearing the file and then disposing the dialog acts as a cancel, so saveFile must
		// return null within 10 s.
		shown.setFile(null);
		shown.dispose();
		assertNull(result.get(10, TimeUnit.SECONDS));
		dir.delete();
	}
}
