/*
 * Paints a radio-button indicator as a filled, outlined circle 16 scaled pixels across, with a
 * small centred dot when selected, using SHButtonUI fills and border colors. In the dark theme a
 * selected button takes the blue button fill and border; in the light theme the circle always uses
 * the normal style. paintIcon casts its component to JRadioButton, so the icon expects one.
 */
package utils.swing.customlaf;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.plaf.UIResource;

import utils.switches.oem.OEMSwitches;

public class SHRadioButtonIcon implements Icon, UIResource {

	/**
	 * Built once at class load from the scaling factor, so a later change of scale does not
	 * reshape it.
	 */
	private static GeneralPath tick;

	static {
		double factor = SimpleHelpLookAndFeel.getScalingFactor();

		tick = new GeneralPath();
		tick.moveTo(factor * 3, factor * 8);
		tick.lineTo(factor * 6, factor * 12);
		tick.lineTo(factor * 12, factor * 4);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2d = (Graphics2D) g;
		JRadioButton button = (JRadioButton) c;

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		int size = SimpleHelpLookAndFeel.scale(16);

		// Both offsets are 0 while the circle size equals the icon size; they keep the circle
		// centred if the two ever differ.
		int bufferX = (getIconWidth() - size) / 2;
		int bufferY = (getIconHeight() - size) / 2;

		// The transform is saved and restored in finally, because the translations below would
		// otherwise carry over to later painting on this Graphics.
		AffineTransform at = g2d.getTransform();

		try {

			g2d.translate(x + bufferX, y + bufferY);

			Arc2D outerCircle = new Arc2D.Float(0, 0, size, size, 0, 360,
					Arc2D.OPEN);

			if (!OEMSwitches.DARK_THEME) {
			g2d.setPaint(SHButtonUI.getFill(SHUI.BUTTON_NORMAL,
					c.isEnabled(), getIconHeight(), false));
			} else {
				if (button.isSelected()) {
					g2d.setPaint(SHButtonUI.getFill(SHUI.BUTTON_BLUE,
							c.isEnabled(), getIconHeight(), false));
				} else {
					g2d.setPaint(SHButtonUI.getFill(SHUI.BUTTON_NORMAL,
							c.isEnabled(), getIconHeight(), false));
				}
			}
			
			g2d.fill(outerCircle);

			g2d.setStroke(SHButtonUI.getBorderStroke());
			if (!OEMSwitches.DARK_THEME) {
			g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_NORMAL,
					button.isEnabled()));
			} else {
				if (button.isSelected()) {
					g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_BLUE,
							button.isEnabled()));
				} else {
					g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_NORMAL,
							button.isEnabled()));
				}
			}
			g2d.draw(outerCircle);

			if (button.isSelected()) {

				// The dot is 6 scaled pixels, centred by a further translation of (16 − 6) / 2 = 5
				// at scale 1. It is filled and outlined with a 1-pixel stroke in the enabled or
				// disabled blob color.
				int smallerCircleSize = SimpleHelpLookAndFeel.scale(6);

				g2d.translate((size - smallerCircleSize) / 2,
						(size - smallerCircleSize) / 2);

				Shape innerCircle = new Arc2D.Float(0, 0, smallerCircleSize,
						smallerCircleSize, 0, 360, Arc2D.OPEN);

				g2d.setStroke(new BasicStroke(1f));
				if (button.isEnabled()) {
					g2d.setColor(SHUI.RADIO_BLOB);
				} else {
					g2d.setColor(SHUI.RADIO_BLOB_DISABLED);
				}

				g2d.fill(innerCircle);
				g2d.draw(innerCircle);
			}
		} finally {
			g2d.setTransform(at);
		}
	}

	@Override
	public int getIconWidth() {
		return SimpleHelpLookAndFeel.scale(16);
	}

	@Override
	public int getIconHeight() {
		return SimpleHelpLookAndFeel.scale(16);
	}

}
