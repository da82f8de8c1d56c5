/*
 * Checks HSLColor's saturation and tone adjustments against expected RGB values. Zero saturation
 * must give a grey whose level is the colour's lightness. Tone 0 must give back the colour within
 * one unit per channel. Tones far beyond ±100 must clamp to white and black, and alpha must be
 * kept in every case.
 */
package utils.swing.images;

import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

public class HSLColorTest {

	@Test
	public void testSaturationZeroGivesGreyOfEqualLightness() {
		// Lightness is (max + min) / 2: (200 + 50) / 2 = 125.
		assertEquals(new Color(125, 125, 125, 100), new HSLColor(new Color(200, 50, 50, 100)).adjustSaturation(0f));
		// (250 + 40) / 2 = 145, and the alpha of 255 is kept.
		assertEquals(new Color(145, 145, 145), new HSLColor(new Color(40, 250, 100)).adjustSaturation(0f));
	}

	@Test
	public void testToneScalesLightnessWithinBoundsAndKeepsHueAndAlpha() {
		// Includes colours with alpha, a near-white and a mid grey, so the round trip and the
		// clamping are checked away from a plain saturated red.
		Color[] colors = { new Color(200, 50, 50), new Color(40, 250, 100, 20), new Color(10, 60, 230, 77),
				new Color(233, 242, 255), new Color(128, 128, 128) };
		for (Color c : colors) {
			// Converting to HSL and back may round, so each channel may be off by one; alpha must
			// match exactly.
			Color same = new HSLColor(c).adjustTone(0f);
			assertEquals(c.getRed(), same.getRed(), 1);
			assertEquals(c.getGreen(), same.getGreen(), 1);
			assertEquals(c.getBlue(), same.getBlue(), 1);
			assertEquals(c.getAlpha(), same.getAlpha());
			// Tone 500 and tone -150 both overshoot, and must clamp to pure white and pure black
			// with the original alpha.
			assertEquals(new Color(255, 255, 255, c.getAlpha()), new HSLColor(c).adjustTone(500f));
			assertEquals(new Color(0, 0, 0, c.getAlpha()), new HSLColor(c).adjustTone(-150f));
		}
		// Grey 200 has lightness 78.4; half of it is 39.2, grey 100.
		assertEquals(new Color(100, 100, 100), new HSLColor(new Color(200, 200, 200)).adjustTone(-50f));
		// Lighter keeps the hue: red stays the largest channel.
		Color lighter = new HSLColor(new Color(150, 40, 40)).adjustTone(20f);
		// Red rises above 150 and remains largest, and green stays equal to blue, so the hue is
		// unchanged.
		assertTrue(lighter.getRed() > 150 && lighter.getRed() > lighter.getGreen() && lighter.getGreen() == lighter.getBlue());
	}
}
