package utils.swing.customlaf;

import java.awt.FlowLayout;

/**
 * A {@link FlowLayout} whose gaps are the default 5 pixels, scaled.
 */
public class ScaledFlowLayout extends FlowLayout {

	public ScaledFlowLayout(int align) {
		super(align, SimpleHelpLookAndFeel.scale(5), SimpleHelpLookAndFeel.scale(5));
	}
}
