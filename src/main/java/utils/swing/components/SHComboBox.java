package utils.swing.components;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A combo box that can show an icon beside each item, taken from an IconInterface.
 */
public class SHComboBox extends JComboBox<Object> {

	/**
	 * Supplies the icon shown beside an item; null shows none.
	 */
	public static interface IconInterface {
		public Icon getIcon(Object item);
	}

	private IconInterface iconInterface;

	private boolean iconRendererInstalled = false;

	public SHComboBox() {
	}

	/**
	 * The first call wraps the current renderer; later calls only swap the interface it asks.
	 */
	public void setIconInterface(IconInterface iconInterface) {
		this.iconInterface = iconInterface;
		if (!iconRendererInstalled) {
			iconRendererInstalled = true;
			setRenderer(new IconRenderer(getRenderer()));
		}
		repaint();
	}

	/**
	 * Lets the wrapped renderer draw the item, then puts the item's icon on the label it returned.
	 */
	private class IconRenderer implements ListCellRenderer<Object> {
		private final ListCellRenderer<? super Object> delegate;

		IconRenderer(ListCellRenderer<? super Object> delegate) {
			this.delegate = delegate;
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			Component c = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (iconInterface != null && c instanceof JLabel) {
				((JLabel) c).setIcon(iconInterface.getIcon(value));
			}
			return c;
		}
	}
}
