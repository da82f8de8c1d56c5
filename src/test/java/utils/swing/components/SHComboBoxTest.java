/*
 * Checks that the combo box renderer shows each item's text together with the icon given by the
 * icon interface set last.
 */
package utils.swing.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

public class SHComboBoxTest {

	@Test
	public void rendererShowsEachItemsIcon() {
		Icon a = new ImageIcon(new java.awt.image.BufferedImage(8, 8, 1));
		Icon b = new ImageIcon(new java.awt.image.BufferedImage(8, 8, 1));
		SHComboBox combo = new SHComboBox();
		combo.addItem("a");
		combo.addItem("b");
		combo.setIconInterface(item -> "a".equals(item) ? a : b);
		// The second call replaces the first, so in the assertions below "a" maps to b and "b"
		// maps to a.
		combo.setIconInterface(item -> "a".equals(item) ? b : a);

		JList<Object> list = new JList<>();
		Component cell = combo.getRenderer().getListCellRendererComponent(list, "b", 1, false, false);
		assertSame(a, ((JLabel) cell).getIcon());
		assertEquals("b", ((JLabel) cell).getText());
		// Index -1, which Swing uses for the combo box's own display area, still gets the item's
		// icon.
		cell = combo.getRenderer().getListCellRendererComponent(list, "a", -1, false, false);
		assertSame(b, ((JLabel) cell).getIcon());
	}
}
