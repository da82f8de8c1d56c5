/*
 * Checks that a text field's required flag adds and removes a single required validator, as seen
 * through its validity and its XML.
 */
package utils.swing.cui.types.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

public class TextFieldTest {

	/** The input dialog's use: no label, a default value, required. */
	@Test
	public void requiredAddsOneValidatorAndRemovesIt() {
		TextField field = new TextField(null, null);
		field.setDefaultValue(null);
		field.setRequired(true);
		// A repeated setRequired(true) must not add a second validator, because the single
		// setRequired(false) below has to remove all checking.
		field.setRequired(true);
		assertFalse(field.isValid());
		field.setDefaultValue("x");
		assertTrue(field.isValid());
		assertEquals("x", ((JTextField) field.getComponent()).getText());
		assertEquals("x", field.getReadableFilledOutData(null).getValue());
		field.clearContents();
		assertFalse(field.isValid());
		field.setRequired(false);
		assertTrue(field.isValid());
		// With no validator left, the XML holds no Validator element, and the null label is
		// written as empty.
		assertEquals("<CUIField type=\"textfield\" width=\"100\" label=\"\">\n</CUIField>", field.toXML(0));
	}
}
