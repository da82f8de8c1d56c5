/*
 * Checks each validator on real Swing components: text length, integer range, regex constants and
 * character sets, combo box choices and the required flag. Also checks the XML that some of them
 * write.
 */
package utils.swing.cui.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class ValidatorsTest {

	/**
	 * Wraps the text in a new JTextField, the kind of component the text validators read.
	 */
	private static boolean ok(Validator v, String text) {
		return v.isValid(new JTextField(text));
	}

	@Test
	public void lengthAndIntegerRange() {
		// The arguments are maximum then minimum, 5 and 2, while the XML writes them as 2,5. Both
		// bounds are inclusive.
		Validator length = new TextFieldLengthValidator(5, 2);
		assertFalse(ok(length, "a"));
		assertTrue(ok(length, "ab"));
		assertTrue(ok(length, "abcde"));
		assertFalse(ok(length, "abcdef"));
		assertEquals("<Validator type=\"textFieldLength\">2,5</Validator>", length.toXML());

		// The range 1 to 10 is inclusive. Text that is not an integer fails rather than throwing.
		Validator range = new TextFieldIntegerRangeValidator(1, 10);
		assertTrue(ok(range, "1"));
		assertTrue(ok(range, "10"));
		assertFalse(ok(range, "11"));
		assertFalse(ok(range, "0"));
		assertFalse(ok(range, "x"));
	}

	@Test
	public void eachRegexConstant() {
		String[][] cases = {
				{ TextFieldRegexContentValidator.PHONE_NUMBER_REGEX, "+44 20-1234", "12a" },
				{ TextFieldRegexContentValidator.NUMBER_INTEGER_REGEX, "042", "4.2" },
				{ TextFieldRegexContentValidator.NUMBER_FLOAT_REGEX, "4.25", "4..2" },
				{ TextFieldRegexContentValidator.ALPHANUMERIC_REGEX, "ab3\u00e9", "ab 3" },
				{ TextFieldRegexContentValidator.LETTERS_REGEX, "abc\u00e9", "ab3" },
				{ TextFieldRegexContentValidator.EMAIL_REGEX, "a.b@c.org", "a@b" },
				{ TextFieldRegexContentValidator.URL_REGEX, "https://h.org/p?q=1", "h.org" } };
		// Each row holds a regex constant, a text it accepts and a text it rejects. The empty
		// string fails for every constant.
		for (String[] c : cases) {
			Validator v = new TextFieldRegexContentValidator(c[0]);
			assertTrue(c[1], ok(v, c[1]));
			assertFalse(c[2], ok(v, c[2]));
			assertFalse(c[0], ok(v, ""));
		}
		// Only the listed characters may appear in the text.
		Validator chars = new TextFieldRegexContentValidator(new char[] { 'a', ',', '&' });
		assertTrue(ok(chars, "a,&a"));
		assertFalse(ok(chars, "ab"));
		// The characters are joined with commas, so the comma itself appears between two
		// separators: a, then the comma, then &, escaped as &amp;.
		assertEquals("<Validator type=\"textFieldRegex\" class=\"characters\">a,,,&amp;</Validator>", chars.toXML());
	}

	@Test
	public void textValidatorsReadScrollPaneViewsAndRejectOtherComponents() {
		// Length 1 to 3. A JScrollPane is judged by its view's text, and a component that has no
		// text fails.
		Validator v = new TextFieldLengthValidator(3, 1);
		assertTrue(v.isValid(new JScrollPane(new JTextArea("ab"))));
		assertFalse(v.isValid(new JScrollPane(new JTextArea("abcd"))));
		assertTrue(v.isValid(new JTextArea("abc")));
		assertFalse(v.isValid(new JLabel("ab")));
	}

	@Test
	public void comboBoxAndRequired() {
		JComboBox box = new JComboBox(new String[] { "x", "y", "z" });
		// Indices 1 and 2 are valid. Index 0, no selection (-1) and a component that is not a
		// combo box all fail.
		Validator combo = new ComboBoxValidator(new int[] { 1, 2 });
		box.setSelectedIndex(0);
		assertFalse(combo.isValid(box));
		box.setSelectedIndex(2);
		assertTrue(combo.isValid(box));
		box.setSelectedIndex(-1);
		assertFalse(combo.isValid(box));
		assertFalse(combo.isValid(new JTextField("1")));

		Validator required = new RequiredValidator(true);
		assertFalse(required.isValid(new JTextField("")));
		assertTrue(required.isValid(new JTextField("a")));
		assertFalse(required.isValid(new JScrollPane(new JTextArea(""))));
		assertTrue(required.isValid(new JScrollPane(new JTextArea("a"))));
		assertTrue(new RequiredValidator(false).isValid(new JTextField("")));
		// A panel holding just an icon label fails the required check.
		JPanel iconOnly = new JPanel();
		iconOnly.add(new JLabel(new ImageIcon()));
		assertFalse(required.isValid(iconOnly));
	}
}
