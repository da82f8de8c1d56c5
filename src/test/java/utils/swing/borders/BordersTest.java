/*
 * Paints three border types onto a white 60 x 40 image and checks, pixel by pixel, that each one's
 * insets match what it draws: colour along the edges, with the centre left white. paint hands each
 * border the whole image, so the insets mark where its drawing has to stop.
 */
package utils.swing.borders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.Border;

import org.junit.Test;

public class BordersTest {

	private static final int WHITE = Color.WHITE.getRGB();

	private static BufferedImage paint(Border border) {
		BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 40);
		border.paintBorder(new JPanel(), g, 0, 0, 60, 40);
		g.dispose();
		return image;
	}

	/**
	 * Takes only the blue byte. The borders tested here paint greys, where all three channels are
	 * equal, so this byte is the grey level from 0 (black) to 255 (white).
	 */
	private static int grey(int rgb) {
		return rgb & 0xff;
	}

	@Test
	public void bordersPaintWithinTheirInsets() {
		JPanel c = new JPanel();
		RoundRectBorder round = new RoundRectBorder(Color.RED, 10);
		assertEquals(new Insets(8, 8, 8, 8), round.getBorderInsets(c));
		BufferedImage image = paint(round);
		assertEquals(Color.RED.getRGB(), image.getRGB(30, 0));
		assertEquals(Color.RED.getRGB(), image.getRGB(0, 20));
		assertEquals(WHITE, image.getRGB(30, 20));
		// The corner pixel is not the border colour because the rounding of 10 curves the outline
		// inside it.
		assertTrue(image.getRGB(0, 0) != Color.RED.getRGB());

		SimpleShadowBorder simple = new SimpleShadowBorder();
		assertEquals(new Insets(1, 2, 3, 2), simple.getBorderInsets(c));
		image = paint(simple);
		assertEquals(150, grey(image.getRGB(30, 1)));
		assertEquals(150, grey(image.getRGB(0, 20)));
		assertEquals(WHITE, image.getRGB(30, 20));

		ShadowBorder shadow = new ShadowBorder(10);
		assertEquals(new Insets(10, 10, 10, 10), shadow.getBorderInsets(c));
		image = paint(shadow);
		// darkest at the inner edge, fading out towards the outside
		assertTrue(grey(image.getRGB(30, 9)) < grey(image.getRGB(30, 5)));
		// x 51 lies one pixel inside the right inset of 10, which covers x 50 to 59, and x 57 lies
		// near the outer edge.
		assertTrue(grey(image.getRGB(51, 20)) < grey(image.getRGB(57, 20)));
		assertTrue(grey(image.getRGB(30, 9)) < 180);
		assertEquals(WHITE, image.getRGB(30, 20));
	}
}
