package utils.swing.renderers;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * Wraps a renderer and puts the given border on every component it returns, since renderers
 * usually reset their own border on each call.
 */
public class BorderedListCellRendererWrapper implements ListCellRenderer {

	private final ListCellRenderer delegate;
	private final Border border;

	public BorderedListCellRendererWrapper(ListCellRenderer delegate, Border border) {
		this.delegate = delegate;
		this.border = border;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component c = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (c instanceof JComponent) {
			((JComponent) c).setBorder(border);
		}
		return c;
	}
}
