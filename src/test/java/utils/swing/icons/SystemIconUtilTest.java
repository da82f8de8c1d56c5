/*
 * Asks SystemIconUtil for the default folder, file and drive icons, and for icons of a real
 * temporary directory and text file. The test only checks that each result is non-null, that
 * folder and file icons are different objects, and that the folder icon has a positive width.
 */
package utils.swing.icons;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.Icon;

import org.junit.Test;

public class SystemIconUtilTest {

	@Test
	public void givesFolderFileAndDriveIcons() throws Exception {
		Icon folder = SystemIconUtil.getDefaultFolderIcon();
		Icon file = SystemIconUtil.getDefaultFileIcon();
		assertNotNull(folder);
		assertNotNull(file);
		assertNotNull(SystemIconUtil.getDefaultDriveIcon());
		assertNotSame(folder, file);
		assertTrue(folder.getIconWidth() > 0);

		// Creates a real directory and file so the lookups below have actual filesystem paths to
		// work on; both are deleted after the checks.
		File dir = Files.createTempDirectory("icons").toFile();
		File plain = File.createTempFile("icons", ".txt");
		assertNotNull(SystemIconUtil.getSystemIconFor(dir));
		assertNotNull(SystemIconUtil.getSystemIconFor(plain));
		plain.delete();
		dir.delete();
	}
}
