/*
 * Checks two colour providers through the ColorProvider interface. Two PastelColorProviders with
 * the same seed text must give the same colour sequences, with red kept in [80, 230). A
 * HueColourProvider built with false must give foregrounds at or below the base's red and blue,
 * and backgrounds at or above them.
 */
package utils.swing.icons.colorproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

public class PastelColorProviderTest {

	@Test
	public void sameSeedTextGivesSameColours() {
		ColorProvider a = new PastelColorProvider("seed"), b = new PastelColorProvider("seed");
		for (int i = 0; i < 20; i++) {
			Color c = a.nextColor(0);
			// The arguments differ between the two providers (0 against 0.5, and 0 against 1) yet
			// the colours match, so the sequence follows the seed and the number of calls.
			assertEquals(c, b.nextColor(0.5));
			assertEquals(a.nextBackgroundColor(0), b.nextBackgroundColor(1));
			assertTrue(c.toString(), c.getRed() >= 80 && c.getRed() < 230);
		}
	}

	@Test
	public void hueColoursLieOnEitherSideOfTheBase() {
		// Base (30, 60, 90); only its red and blue bounds are checked below, not green.
		ColorProvider down = new HueColourProvider(new Color(30, 60, 90), false);
		for (int i = 0; i < 20; i++) {
			Color fg = down.nextColor(0), bg = down.nextBackgroundColor(0);
			assertTrue(fg.toString(), fg.getRed() <= 30 && fg.getBlue() <= 90);
			assertTrue(bg.toString(), bg.getRed() >= 30 && bg.getBlue() >= 90);
		}
	}
}
