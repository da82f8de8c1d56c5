/*
 * Draws a spinner arrow button: the superclass paints the button, then a scaled chevron is stroked
 * on top at its centre. The path is built once, pointing up; at paint time it is turned half a
 * turn for SOUTH, and any other direction is drawn up.
 */
package utils.swing.customlaf;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Spinner arrow button: painted by SHButtonUI like any button, with a chevron pointing up (NORTH)
 * or down (SOUTH) on top.
 */
public class SHSpinnerButton extends JButton {

	private final int direction;
	private final GeneralPath arrowPath;

	public SHSpinnerButton(int direction) {
		this.direction = direction;
		// A non-focusable button never takes keyboard focus when clicked.
		setFocusable(false);

		// An up chevron centred on 0,0; at width 6 its points are (-3,1.5), (0,-1.5), (3,1.5).
		float arrowWidth = SimpleHelpLookAndFeel.scale(6);
		arrowPath = new GeneralPath();
		arrowPath.moveTo(-arrowWidth / 2f, arrowWidth / 4f);
		arrowPath.lineTo(0f, -arrowWidth / 4f);
		arrowPath.lineTo(arrowWidth / 2f, arrowWidth / 4f);
	}

	@Override
	public Dimension getPreferredSize() {
		// 18 by 13 at 100%, and 27 by 20 at 150%, since 19.5 rounds up.
		return new Dimension(SimpleHelpLookAndFeel.scale(18), SimpleHelpLookAndFeel.scale(13));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		AffineTransform oldTransform = g2d.getTransform();

		try {
			// Moving the origin to the centre places the path, which is centred on 0,0, in the
			// middle, and the rotation then turns it about that centre.
			g2d.translate(getWidth() / 2f, getHeight() / 2f);
			if (direction == SwingConstants.SOUTH) {
				g2d.rotate(Math.PI);
			}
			g2d.setColor(SHUI.SCROLL_BUTTON_ARROW);
			g2d.setStroke(new BasicStroke(SimpleHelpLookAndFeel.scale(1f)));
			g2d.draw(arrowPath);
		}
		finally {
			// Restoring in finally keeps the translation and rotation from carrying over to later
			// painting with this Graphics, even if drawing throws.
			g2d.setTransform(oldTransform);
		}
	}
}
