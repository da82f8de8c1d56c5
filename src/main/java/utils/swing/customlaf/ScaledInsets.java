package utils.swing.customlaf;

import java.awt.Insets;

/**
 * A variant on {@link Insets} that scales the input values in accordance
 * with the current scaling settings. 
 */
public class ScaledInsets extends Insets {

	/**
	 * Scaled once when the class loads, using whatever scaling is in effect at that moment.
	 */
	public static final ScaledInsets EMPTY_INSETS = new ScaledInsets(0, 0, 0, 0);
	
	public ScaledInsets(int top, int left, int bottom, int right) {
	
		super(SimpleHelpLookAndFeel.scale(top), SimpleHelpLookAndFeel.scale(left),
				SimpleHelpLookAndFeel.scale(bottom), SimpleHelpLookAndFeel.scale(right));
	}
}
