/*
 * Checks the repository's XML reading and writing on all six field types, including escaped text
 * and every validator kind. Also checks that its main method prints 2.
 */
package utils.swing.cui.types;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import utils.swing.cui.types.fields.CheckBoxField;
import utils.swing.cui.types.fields.ComboBoxField;
import utils.swing.cui.types.fields.RadioButtonField;
import utils.swing.cui.types.fields.TextAreaField;
import utils.swing.cui.types.fields.TextField;

public class CUIFieldRepositoryTest {

	/** Written exactly as fieldsToXML writes it, so a round trip gives the same text. */
	static final String XML = "<DetailsList>\n"
			+ "\t<CUIField type=\"label\" label=\"Intro &amp; &lt;notes&gt;\" right=\"false\"/>\n"
			+ "\t<CUIField type=\"textfield\" width=\"100\" label=\"Name\">\n"
			+ "\t\t<Validator type=\"required\">true</Validator>\n"
			+ "\t\t<Validator type=\"textFieldLength\">2,5</Validator>\n"
			+ "\t\t<Validator type=\"textFieldRegex\" class=\"regex\">^[\\p{L}]+$</Validator>\n"
			+ "\t\t<Validator type=\"textFieldRegex\" class=\"characters\">a,,,&lt;,b,c</Validator>\n"
			+ "\t\t<Validator type=\"textFieldIntegerRange\" from=\"1\" to=\"10\"/>\n"
			+ "\t</CUIField>\n"
			+ "\t<CUIField type=\"textarea\" subType=\"3\" width=\"60\" label=\"Notes\">\n"
			+ "\t\t<Validator type=\"required\">false</Validator>\n"
			+ "\t</CUIField>\n"
			+ "\t<CUIField type=\"checkbox\" width=\"100\" label=\"Agree\">\n"
			+ "\t</CUIField>\n"
			+ "\t<CUIField type=\"radiobutton\" width=\"100\" label=\"Pick\">\n"
			+ "\t\t<Choice valid=\"false\">A</Choice>\n"
			+ "\t\t<Choice valid=\"true\">B &amp; C</Choice>\n"
			+ "\t</CUIField>\n"
			+ "\t<CUIField type=\"combobox\" width=\"100\" label=\"Size\">\n"
			+ "\t\t<Choice valid=\"false\">X</Choice>\n"
			+ "\t\t<Choice valid=\"true\">Y</Choice>\n"
			+ "\t</CUIField>\n"
			+ "</DetailsList>\n";

	@Test
	public void mainPrintsTwo() {
		// System.out is swapped for a buffer while main runs and restored in finally, even if main
		// throws, so later tests print normally.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			CUIFieldRepository.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("2", buffer.toString().trim());
	}

	@Test
	public void sixFieldsRoundTrip() {
		// fieldsFromXML is expected to return one field per CUIField element, in document order,
		// each of the matching class.
		CUIField[] fields = CUIFieldRepository.fieldsFromXML(XML);
		Class<?>[] types = { LabelField.class, TextField.class, TextAreaField.class, CheckBoxField.class,
				RadioButtonField.class, ComboBoxField.class };
		assertEquals(types.length, fields.length);
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], fields[i].getClass());
		}
		// Entities in the label attribute are decoded on reading: &amp;, &lt; and &gt; come back
		// as &, < and >.
		assertEquals("Intro & <notes>", fields[0].getLabel());
		assertEquals(XML, CUIFieldRepository.fieldsToXML(fields, 0));
		// Expected output at indent level 1, where every line gains one leading tab. The final
		// newline is cut first so that the replace adds no tab after it; for "<A>\n<B>\n" this
		// gives "\t<A>\n\t<B>\n".
		String indented = "\t" + XML.substring(0, XML.length() - 1).replace("\n", "\n\t") + "\n";
		assertEquals(indented, CUIFieldRepository.fieldsToXML(fields, 1));
	}
}
