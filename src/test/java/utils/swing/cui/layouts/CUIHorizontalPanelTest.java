/*
 * Builds forms from the CUIField XML in XML and checks the horizontal panel's validation, change
 * reporting, stored data and layout. load parses the XML and creates one field per child element,
 * passing heard::add as the listener, so heard records each field that reports a change. The tests
 * drive the Swing components directly and then read the results back through the panel.
 */
package utils.swing.cui.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

import utils.swing.cui.types.CUIField;
import utils.swing.cui.types.CUIFieldRepository;
import utils.swing.cui.types.ResultPair;
import utils.swing.cui.types.fields.AbstractField;
import utils.swing.cui.types.fields.TextField;
import utils.swing.customlaf.ScaledInsets;

public class CUIHorizontalPanelTest {

	/**
	 * Six fields in order: a label; a text field with required, length 2 to 5 and letters-only
	 * validators; a text area; a check box; radio buttons; and a combo box. In the radio and combo
	 * fields only the second choice is valid.
	 */
	static final String XML = "<DetailsList>"
			+ "<CUIField type=\"label\" label=\"Fill in\"/>"
			+ "<CUIField type=\"textfield\" label=\"Name\"><Validator type=\"required\">true</Validator>"
			+ "<Validator type=\"textFieldLength\">2,5</Validator>"
			+ "<Validator type=\"textFieldRegex\" class=\"regex\">^[\\p{L}]+$</Validator></CUIField>"
			+ "<CUIField type=\"textarea\" label=\"Notes\"/>"
			+ "<CUIField type=\"checkbox\" label=\"Agree\"/>"
			+ "<CUIField type=\"radiobutton\" label=\"Pick\"><Choice valid=\"false\">A</Choice><Choice valid=\"true\">B</Choice></CUIField>"
			+ "<CUIField type=\"combobox\" label=\"A much longer label\"><Choice valid=\"false\">X</Choice><Choice valid=\"true\">Y</Choice></CUIField>"
			+ "</DetailsList>";

	private final List<AbstractField> heard = new ArrayList<>();

	private CUIField[] load() throws Exception {
		return CUIFieldRepository.loadChildrenOfElement(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(XML))).getDocumentElement(), heard::add);
	}

	/**
	 * Returns one value per result. Six fields give five values here, because the label field
	 * yields none.
	 */
	private static String[] values(CUIHorizontalPanel panel) {
		ResultPair[] results = panel.getFilledOutResults(null);
		String[] values = new String[results.length];
		for (int i = 0; i < results.length; i++) {
			values[i] = results[i].getValue();
		}
		return values;
	}

	/**
	 * Returns the n-th direct child of the given type, counting from zero. n only counts down when
	 * the type matches, because && skips the decrement otherwise.
	 */
	private static <T> T find(Container c, Class<T> type, int n) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && n-- == 0) {
				return type.cast(child);
			}
		}
		throw new AssertionError("no " + type);
	}

	@Test
	public void formValidatesReportsStoresAndClears() throws Exception {
		CUIField[] fields = load();
		CUIHorizontalPanel panel = new CUIHorizontalPanel(new ScaledInsets(5, 5, 5, 5), true);
		panel.add(fields[0]);
		panel.add(fields[1]);
		panel.openGroup("More");
		panel.add(fields[2]);
		panel.add(fields[3]);
		panel.closeGroup();
		panel.add(fields[4]);
		panel.add(fields[5]);

		// Before any input, the required name, the radio field and the combo box are invalid,
		// while the label, text area and check box pass.
		assertFalse(panel.isValid());
		assertEquals(List.of(fields[1], fields[4], fields[5]), panel.getInvalidFieldTypes());

		JTextField name = (JTextField) ((TextField) fields[1]).getComponent();
		// "ab1" is within the length limits but fails the letters-only regex, and the key release
		// makes the field report itself.
		name.setText("ab1");
		for (KeyListener k : name.getKeyListeners()) {
			k.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
		}
		assertEquals(List.of(fields[1]), heard);
		((JTextArea) ((JScrollPane) ((AbstractField) fields[2]).getComponent()).getViewport().getView()).setText("notes");
		((AbstractButton) ((AbstractField) fields[3]).getComponent()).doClick();
		// Index 1 is the second radio button, choice B, which is the valid one.
		find((Container) ((AbstractField) fields[4]).getComponent(), AbstractButton.class, 1).doClick();
		((JComboBox) ((AbstractField) fields[5]).getComponent()).setSelectedIndex(1);
		// Only the name still fails, because of its digit.
		assertEquals(List.of(fields[1]), panel.getInvalidFieldTypes());
		// "abcdef" has six letters, one over the maximum of 5.
		name.setText("abcdef");
		assertFalse(panel.isValid());
		name.setText("abc");
		assertTrue(panel.isValid());
		// The text area is absent from this list: setText alone makes it report nothing, whereas
		// the clicks and the combo selection do.
		assertEquals(List.of(fields[1], fields[3], fields[4], fields[5]), heard);

		String[] entered = { "abc", "notes", "true", "B", "Y" };
		assertEquals(List.of(entered), List.of(values(panel)));
		assertEquals("Name", panel.getFilledOutResults(null)[0].getLabel());

		// Fresh fields loaded from the same XML take the stored data of the filled fields and show
		// the same values in a new panel.
		CUIField[] fresh = load();
		CUIHorizontalPanel restored = new CUIHorizontalPanel(new ScaledInsets(5, 5, 5, 5), false);
		for (int i = 0; i < fields.length; i++) {
			fresh[i].setStorableFilledOutData(fields[i].getStorableFilledOutData());
			restored.add(fresh[i]);
		}
		assertEquals(List.of(entered), List.of(values(restored)));
		assertTrue(restored.isValid());

		for (CUIField field : fields) {
			field.clearContents();
		}
		// Clearing empties the text and the choices and unchecks the box, which then reads
		// "false", so the same three fields fail again.
		assertEquals(List.of("", "", "false", "", ""), List.of(values(panel)));
		assertEquals(List.of(fields[1], fields[4], fields[5]), panel.getInvalidFieldTypes());
	}

	@Test
	public void leftColumnLabelsShareTheWidestWidth() throws Exception {
		CUIField[] fields = load();
		CUIHorizontalPanel panel = new CUIHorizontalPanel(new ScaledInsets(5, 5, 5, 5), true);
		panel.add(fields[1]);
		panel.add(fields[4]);
		panel.add(fields[5]);
		// Each of the three left labels is expected to have the preferred width of the longest
		// label text.
		int longest = new JLabel("A much longer label").getPreferredSize().width;
		for (int i = 0; i < 3; i++) {
			assertEquals(longest, find(panel.getRootComponent(), JLabel.class, i).getPreferredSize().width);
		}
	}
}
