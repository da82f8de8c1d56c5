/*
 * Paints CircularProgressIcon into a 100x100 black image and reads back pixels on circles around
 * the centre (50,50). A colour provider with overridden foreground red and background blue makes
 * filled and unfilled arc pixels exactly comparable. One test checks that each ProgressRef gets
 * its own ring, with arcs matching the progress; the other checks that CircularProgressLabel
 * switches the icon's painting off and on.
 */
package utils.swing.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import utils.swing.icons.colorproviders.PastelColorProvider;

public class CircularProgressIconTest {

	/**
	 * Exact ARGB values of the overridden colours, compared against getRGB of the painted image.
	 */
	private static final int FG = Color.RED.getRGB(), BG = Color.BLUE.getRGB();

	/**
	 * Both tests paint this same setup, so the ring radii in the assertions depend on the 100x100
	 * size and setArcDimensions(20, 0).
	 */
	private static CircularProgressIcon icon() {
		PastelColorProvider colours = new PastelColorProvider();
		colours.setOverrideForeground(Color.RED);
		colours.setOverrideBackground(Color.BLUE);
		CircularProgressIcon icon = new CircularProgressIcon(100, 100, colours);
		icon.setArcDimensions(20, 0);
		return icon;
	}

	private static BufferedImage paint(CircularProgressIcon icon) {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return image;
	}

	/** The pixel on a ring of the given radius, at degrees clockwise from 12 o'clock. */
	private static int at(BufferedImage image, double radius, double degrees) {
		// Turns a clockwise angle from 12 o'clock into a pixel, with y going down. For example,
		// radius 45 at 90 degrees gives (95, 50), and at 0 degrees gives (50, 5).
		double a = Math.toRadians(degrees);
		return image.getRGB((int) (50 + radius * Math.sin(a)), (int) (50 - radius * Math.cos(a)));
	}

	@Test
	public void oneRingPerRefWithArcsFollowingProgress() {
		CircularProgressIcon icon = icon();
		icon.addProgressRef(new ProgressRef(0.25));
		// Eased in-out cubic: 0.25 shows as 0.0625 of the ring, 22.5 degrees.
		icon.addProgressRef(new ProgressRef(0.25, true));
		BufferedImage image = paint(icon);

		// outer ring: radius 40..50, a quarter filled
		assertEquals(FG, at(image, 45, 10));
		// A linear 0.25 fills 90 degrees of the outer ring, so 80 degrees is filled and 100 is
		// not.
		assertEquals(FG, at(image, 45, 80));
		assertEquals(BG, at(image, 45, 100));
		assertEquals(BG, at(image, 45, 270));
		// inner ring: radius 30..40
		assertEquals(FG, at(image, 35, 10));
		// The eased inner arc ends at 22.5 degrees, so 10 degrees is filled and 45 is background.
		// The pixel at the very centre stays black because no ring covers it.
		assertEquals(BG, at(image, 35, 45));
		assertEquals(BG, at(image, 35, 270));
		// nothing inside the rings
		assertEquals(Color.BLACK.getRGB(), image.getRGB(50, 50));
	}

	@Test
	public void labelSwitchesTheIconOffAndOn() {
		CircularProgressIcon icon = icon();
		icon.addProgressRef(new ProgressRef(0.5));
		CircularProgressLabel label = new CircularProgressLabel(icon);
		// Keeps the label's preferred width at the icon's 100 even while switched off.
		label.maintainSizeWhenOff();
		assertTrue(icon.isOn());

		label.switchOff();
		assertFalse(icon.isOn());
		assertEquals(100, label.getPreferredSize().width);
		// Switched off, the icon paints nothing, so the 90 degree pixel keeps the image's initial
		// black. Switched on, 0.5 progress covers it in red.
		assertEquals(Color.BLACK.getRGB(), at(paint(icon), 45, 90));

		label.switchOn();
		assertTrue(icon.isOn());
		assertEquals(FG, at(paint(icon), 45, 90));
		label.switchOff();
	}
}
