/*
 * Wraps the Swing empty, matte and line border constructors so each edge width is first scaled by
 * the look-and-feel factor and rounded; each call returns a new border.
 */
package utils.swing.customlaf;

import java.awt.Color;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

/**
 * Borders whose sizes are given unscaled and pass through {@link SimpleHelpLookAndFeel#scale(int)}.
 */
public class SHBorderFactory {

	public static EmptyBorder createEmptyBorder() {
		// Zero widths stay zero at any scaling.
		return createEmptyBorder(0, 0, 0, 0);
	}

	public static EmptyBorder createEmptyBorder(int top, int left, int bottom, int right) {
		return new EmptyBorder(SimpleHelpLookAndFeel.scale(top), SimpleHelpLookAndFeel.scale(left),
				SimpleHelpLookAndFeel.scale(bottom), SimpleHelpLookAndFeel.scale(right));
	}

	public static MatteBorder createMatteBorder(int top, int left, int bottom, int right, Color color) {
		// At 150% scaling, widths 1, 0, 1, 0 become 2, 0, 2, 0, since 1.5 rounds up.
		return new MatteBorder(SimpleHelpLookAndFeel.scale(top), SimpleHelpLookAndFeel.scale(left),
				SimpleHelpLookAndFeel.scale(bottom), SimpleHelpLookAndFeel.scale(right), color);
	}

	public static Border createLineBorder(Color color, int thickness) {
		return new LineBorder(color, SimpleHelpLookAndFeel.scale(thickness));
	}
}
