package utils.ostools;

import java.awt.GraphicsEnvironment;

/**
 * Tells which operating system this JVM runs on.
 */
public class OS {
	private static final String NAME = System.getProperty("os.name", "");
	private static Boolean retina;

	public static boolean isWindows() {
		return NAME.startsWith("Windows");
	}

	public static boolean isWindowsVistaOrAbove() {
		if (!isWindows())
			return false;
		try {
			String v = System.getProperty("os.version", "0");
			return Integer.parseInt(v.split("\\.")[0]) >= 6;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isMacOS() {
		return NAME.startsWith("Mac");
	}

	/**
	 * True on a Mac whose default screen is scaled by 2 or more. Worked out once.
	 */
	public static synchronized boolean isOSXRetina() {
		if (retina == null) {
			boolean r = false;
			try {
				if (isMacOS() && !GraphicsEnvironment.isHeadless())
					r = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
							.getDefaultConfiguration().getDefaultTransform().getScaleX() >= 2;
			} catch (Throwable t) {
			}
			retina = r;
		}
		return retina;
	}
}
