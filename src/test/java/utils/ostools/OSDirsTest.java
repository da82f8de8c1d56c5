/*
 * Checks that OSDirs puts Desktop, Documents, Downloads and a named trial file under user.home,
 * and the temp folder at java.io.tmpdir. A home that is a Desktop folder in either case, with or
 * without a trailing slash, moves the trial file to its parent.
 */
package utils.ostools;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class OSDirsTest {

	@Test
	public void foldersResolveUnderTheHomeFolder() {
		String home = System.getProperty("user.home");
		assertEquals(new File(home, "Desktop"), OSDirs.getDesktopDir());
		assertEquals(new File(home, "Documents"), OSDirs.getDocumentsDir());
		assertEquals(new File(home, "Downloads"), OSDirs.getDownloadsDir());
		assertEquals(new File(home, ".trial"), OSDirs.getTrialFile(".trial"));
		assertEquals(new File(System.getProperty("java.io.tmpdir")), OSDirs.getTempDir());
	}

	/** A home set to the desktop folder, with or without a trailing slash, puts the trial file beside it. */
	@Test
	public void trialFileSkipsADesktopHome() {
		String home = System.getProperty("user.home");
		try {
			for (String h : new String[] { "/u/x/Desktop/", "/u/x/desktop" }) {
				System.setProperty("user.home", h);
				// Both /u/x/Desktop/ and /u/x/desktop put the trial file at /u/x/.trial.
				assertEquals(new File("/u/x/.trial"), OSDirs.getTrialFile(".trial"));
			}
		} finally {
			// Restored in finally so other tests see the real home folder.
			System.setProperty("user.home", home);
		}
	}
}
