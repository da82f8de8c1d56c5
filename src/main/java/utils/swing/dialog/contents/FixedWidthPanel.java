/*
 * A JPanel whose preferred width is fixed from outside and passed down to its direct
 * FixedWidthComponent children. It can wrap one component in a one-cell grid, so that component
 * fills the panel and receives the dialog handler.
 */
package utils.swing.dialog.contents;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

import utils.swing.dialog.panels.DelegateHandler;
import utils.swing.dialog.panels.DialogHandler;

public class FixedWidthPanel extends JPanel implements FixedWidthComponent {

	private JComponent panel;
	private int panelWidth;
	
	public FixedWidthPanel() {
	}
	
	public FixedWidthPanel(JComponent panel) {
		super();
		this.panel = panel;
		this.setLayout(new GridLayout(1, 1));
		if (panel != null)
			add(panel);
	}

	public FixedWidthPanel(LayoutManager layout) {
		super(layout);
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
		// The height comes from the layout; the width is panelWidth, which stays 0 until it is
		// set.
		d.width = panelWidth;
		return d;
	}
	
	@Override
	public void setDialogHandler(DialogHandler handler) {
		// The handler is forwarded only to the component given to the JComponent constructor. The
		// other constructors leave that field null, so the handler is dropped.
		if (panel != null && panel instanceof DelegateHandler) {
			((DelegateHandler)panel).setDialogHandler(handler);
		}
	}
}
