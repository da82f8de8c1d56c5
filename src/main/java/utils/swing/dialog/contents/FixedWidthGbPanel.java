/*
 * A GbPanel whose preferred width is set from outside. setPreferredWidth stores the width and
 * forwards it to each direct child that is itself a FixedWidthComponent. getPreferredSize keeps
 * the layout's height but replaces its width. The dialog handler is ignored.
 */
package utils.swing.dialog.contents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import utils.swing.components.ColorPropagatingPanel;
import utils.swing.customlaf.ScaledInsets;
import utils.swing.dialog.panels.DialogHandler;
import utils.swing.layout.GbPanel;

public class FixedWidthGbPanel extends GbPanel implements FixedWidthComponent {

	private int panelWidth;
	private boolean propagateColours;
	
	public FixedWidthGbPanel() {		
	}

	public FixedWidthGbPanel(ScaledInsets insets) {
		super(insets);
	}
	
	public void setPropagateColours(boolean propagateColours) {
		this.propagateColours = propagateColours;
	}

	@Override
	public void setBackground(Color c) {
		super.setBackground(c);
		
		// The colour is passed on only when propagation is enabled, and only to direct children of
		// the listed types; deeper descendants are not visited here.
		if (propagateColours) {
			for (Component cc : this.getComponents()) {
				if (cc instanceof JPanel || cc instanceof JCheckBox || cc instanceof ColorPropagatingPanel.Colourable || cc instanceof JComboBox || cc instanceof JRadioButton) {
					cc.setBackground(c);
				}
			}
		}
	}
	
	@Override
	public void setDialogHandler(DialogHandler handler) {
	}
	
	@Override
	public void setPreferredWidth(int panelWidth) {
		this.panelWidth = panelWidth;
		
		for (Component child : this.getComponents()) {
			if (child instanceof FixedWidthComponent) {
				((FixedWidthComponent)child).setPreferredWidth(panelWidth);
			}			
		}
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Until setPreferredWidth runs, panelWidth is 0, so the reported width is 0. For example,
		// a layout size of 300x120 with a width of 400 set gives 400x120.
		d.width = panelWidth;
		return d;
	}
}
