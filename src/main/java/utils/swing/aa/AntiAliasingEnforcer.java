package utils.swing.aa;

import java.awt.RenderingHints;

import javax.swing.UIManager;

/**
 * Turns on text anti-aliasing for Swing components created afterwards.
 */
public class AntiAliasingEnforcer {

	/**
	 * Puts the hints into the developer defaults, which outlive a change of look and feel. Safe to
	 * call any number of times; never throws.
	 */
	public static void tryToSetAllFontsAntialiased() {
		try {
			System.setProperty("swing.aatext", "true");
			UIManager.getDefaults().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			UIManager.getDefaults().put(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
