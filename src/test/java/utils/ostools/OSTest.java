/*
 * Checks what OS and OSDirs report for a faked Windows 7. It overwrites the os.name and os.version
 * system properties, asserts the OS checks and the trial-file location, and then puts the original
 * values back.
 */
package utils.ostools;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** Runs in its own JVM, so os.name can be set before OS reads it. */
public class OSTest {

	@Test
	public void windowsVersionRulesAndTheTrialFolder() {
		// Both values are saved first so that the finally block can restore them, whichever
		// assertion fails; anything that runs afterwards then sees the real system again.
		String name = System.getProperty("os.name"), version = System.getProperty("os.version");
		System.setProperty("os.name", "Windows 7");
		try {
			assertTrue(OS.isWindows());
			assertFalse(OS.isMacOS());
			assertFalse(OS.isOSXRetina());
			// With version 6.1 the system counts as Vista or above, so the trial file sits under
			// the AppData LocalLow folder of user.home.
			System.setProperty("os.version", "6.1");
			assertTrue(OS.isWindowsVistaOrAbove());
			assertEquals(new File(System.getProperty("user.home") + "/appdata\\locallow\\x"), OSDirs.getTrialFile("x"));
			// With version 5.1 the Vista check fails, and the trial file falls back to a direct
			// child of user.home.
			System.setProperty("os.version", "5.1");
			assertFalse(OS.isWindowsVistaOrAbove());
			assertEquals(new File(System.getProperty("user.home"), "x"), OSDirs.getTrialFile("x"));
		} finally {
			System.setProperty("os.name", name);
			System.setProperty("os.version", version);
		}
	}
}
