/*
 * Escapes a string holding all five XML special characters, puts the result into both an attribute
 * and element text, and parses it with the JDK DOM parser. Both must read back as the original.
 * The test also checks the escaping of null, tab indentation, and XML14Util.getTextContent joining
 * text across child elements.
 */
package utils.xml;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XML14UtilTest {

	@Test
	public void escapedTextParsesBackToTheOriginal() throws Exception {
		String text = "a&b<c>d\"e'f";
		assertEquals("a&amp;b&lt;c&gt;d&quot;e&apos;f", XML14Util.escape(text));
		// null gives an empty string rather than failing.
		assertEquals("", XML14Util.escape(null));
		// One tab per level, and nothing for level 0.
		assertEquals("\t\t", XML14Util.getIndent(2));
		assertEquals("", XML14Util.getIndent(0));

		// The same escaped text goes into the attribute and the body, and a child element adds "!"
		// after it.
		String xml = "<r a=\"" + XML14Util.escape(text) + "\">" + XML14Util.escape(text) + "<i>!</i></r>";
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		assertEquals(text, root.getAttribute("a"));
		// getTextContent joins the root's own text with the child's "!", in document order.
		assertEquals(text + "!", XML14Util.getTextContent(root));
	}
}
