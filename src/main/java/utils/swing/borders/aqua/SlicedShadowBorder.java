package utils.swing.borders.aqua;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.border.Border;

import utils.swing.customlaf.SimpleHelpLookAndFeel;
import utils.switches.oem.OEMSwitches;

/**
 * A soft drop shadow, lit from above, painted from the nine slices of one small shadow image:
 * the corners as they are, the middle row and column stretched along the edges.
 */
public class SlicedShadowBorder implements Border {

	private static SlicedShadowBorder instance;

	/**
	 * Built on first use, so the sizes follow the scaling and the colour the theme set by then.
	 */
	public static synchronized Border getInstance() {
		if (instance == null) {
			instance = new SlicedShadowBorder();
		}
		return instance;
	}

	/** Width of the shadow band */
	private final int size = SimpleHelpLookAndFeel.scale(10);
	/** How far the shadow falls below the component */
	private final int offset = SimpleHelpLookAndFeel.scale(3);
	private final BufferedImage shadow;
	/** The shadow right under the component */
	private final Color full;

	private SlicedShadowBorder() {
		int maxAlpha = OEMSwitches.DARK_THEME ? 140 : 60;
		full = new Color(0, 0, 0, maxAlpha);
		int length = 2 * size + 1;
		shadow = new BufferedImage(length, length, BufferedImage.TYPE_INT_ARGB);

		// The shape casting the shadow is the centre pixel; the alpha fades with the square of
		// the distance from it, which also rounds the corners.
		for (int x = 0; x < length; x++) {
			for (int y = 0; y < length; y++) {
				double distance = Math.hypot(x - size, y - size);
				if (distance < size) {
					double strength = 1 - distance / size;
					int alpha = (int) Math.round(maxAlpha * strength * strength);
					shadow.setRGB(x, y, alpha << 24);
				}
			}
		}
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// The slices surround the component moved down by offset, which is why the top inset is
		// smaller and the bottom one larger; the strip the move uncovers below the component is
		// filled in full.
		int s = size;
		int right = x + width - s;
		int bottom = y + height - s;

		g.drawImage(shadow, x, y, x + s, y + s, 0, 0, s, s, null);
		g.drawImage(shadow, right, y, x + width, y + s, s + 1, 0, 2 * s + 1, s, null);
		g.drawImage(shadow, x, bottom, x + s, y + height, 0, s + 1, s, 2 * s + 1, null);
		g.drawImage(shadow, right, bottom, x + width, y + height, s + 1, s + 1, 2 * s + 1, 2 * s + 1, null);

		g.drawImage(shadow, x + s, y, right, y + s, s, 0, s + 1, s, null);
		g.drawImage(shadow, x + s, bottom, right, y + height, s, s + 1, s + 1, 2 * s + 1, null);
		g.drawImage(shadow, x, y + s, x + s, bottom, 0, s, s, s + 1, null);
		g.drawImage(shadow, right, y + s, x + width, bottom, s + 1, s, 2 * s + 1, s + 1, null);

		g.setColor(full);
		g.fillRect(x + s, bottom - offset, width - 2 * s, offset);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(size - offset, size, size + offset, size);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
