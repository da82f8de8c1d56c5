package utils.swing.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel whose background colour is passed on to the panels, check boxes, radio buttons, combos
 * and Colourables inside it, at any depth.
 */
public class ColorPropagatingPanel extends JPanel {

	/**
	 * Marks a component that takes the background colour of an enclosing ColorPropagatingPanel.
	 */
	public static interface Colourable {
	}

	public ColorPropagatingPanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * Also called from JPanel's constructor, so it must not rely on fields of this class.
	 */
	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		propagate(this, bg);
	}

	private static void propagate(Container parent, Color bg) {
		for (Component child : parent.getComponents()) {
			if (child instanceof JPanel || child instanceof Colourable || child instanceof JCheckBox
					|| child instanceof JRadioButton || child instanceof JComboBox) {
				child.setBackground(bg);
				// A nested ColorPropagatingPanel has already passed the colour on itself.
				if (child instanceof Container && !(child instanceof ColorPropagatingPanel)) {
					propagate((Container) child, bg);
				}
			}
		}
	}
}
