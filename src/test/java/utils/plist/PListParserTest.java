/*
 * Parses one XML property list that holds every value kind and reads each value back through the
 * typed getters of PListArray and PListDict. check() holds the shared assertions, and it runs
 * twice: on the parsed tree, and on the tree rebuilt from the text that toString writes. Both
 * trees must therefore carry the same values. A third test feeds in malformed inputs and requires
 * each one to throw PListException.
 */
package utils.plist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.time.Instant;
import java.util.Date;

import org.junit.Test;

public class PListParserTest
	{
	// The DOCTYPE names a DTD that does not exist, so parsing fails if the parser loads it.
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"file:/nonexistent/PropertyList-1.0.dtd\">\n"
			+ "<plist version=\"1.0\"><array>\n"
			+ " <dict><key>name</key><string>A &amp; &lt;B&gt;</string><key>size</key><integer>17179869184</integer>\n"
			+ "  <key>ratio</key><real>2.5</real><key>on</key><true/><key>off</key><false/>\n"
			+ "  <key>when</key><date>2015-01-01T00:00:00Z</date><key>blob</key><data>AAEC\n/w==</data>\n"
			+ "  <key>inner</key><dict><key>_items</key><array><dict><key>x</key><string>y</string></dict></array></dict>\n"
			+ " </dict>\n"
			+ " <string>not a dict</string>\n"
			+ "</array></plist>";

	/**
	 * The root must be an array of two elements, a dict and a string; getPListDict(1) gives null
	 * for the string element instead of throwing.
	 */
	private static void check(PListObject<?> root)
		{
		PListArray array = (PListArray) root;
		assertEquals(2, array.size());
		assertNull(array.getPListDict(1));
		PListDict d = array.getPListDict(0);
		assertEquals("A & <B>", d.getString("name", null));
		// 17179869184 is 2^34, above the int range, so getInt must carry the full 64-bit value
		// without truncation.
		assertEquals(17179869184L, d.getInt("size", 0));
		assertEquals(2.5, ((RealObject) d.getValue(null).get("ratio")).getReal(0), 0);
		assertEquals(true, ((BoolObject) d.getValue(null).get("on")).getBool(false));
		assertEquals(false, ((BoolObject) d.getValue(null).get("off")).getBool(true));
		assertEquals(Date.from(Instant.parse("2015-01-01T00:00:00Z")), d.getValue(null).get("when").getValue(null));
		// The data text spans a line break; the break must be ignored when it is decoded to the
		// four bytes asserted here.
		assertArrayEquals(new byte[] {0, 1, 2, -1}, (byte[]) d.getValue(null).get("blob").getValue(null));
		assertEquals("y", d.getPListDict("inner").getPListArray("_items").getPListDict(0).getString("x", null));
		// Getters fall back to the default both for a missing key and for a value of another type;
		// size holds an integer, so getString gives def.
		assertEquals("def", d.getString("missing", "def"));
		assertEquals("def", d.getString("size", "def"));
		assertEquals(-1, d.getInt("missing", -1));
		// getPListDict and getPListArray likewise give null for a missing key or a wrong type,
		// since name holds a string.
		assertNull(d.getPListDict("missing"));
		assertNull(d.getPListArray("name"));
		}

	@Test
	public void parsesEveryKindAndReadsValuesBack() throws PListException
		{
		check(PListParser.parse(XML));
		}

	@Test
	public void writtenTreeParsesToSameValues() throws PListException
		{
		StringBuffer sb = new StringBuffer();
		// Serializes the parsed tree into sb; reparsing that text through check() proves the
		// writer emits everything the parser reads, including the escaped & and < in strings.
		PListParser.parse(XML).toString(sb, 2, 0);
		check(PListParser.parse(sb.toString()));
		}

	@Test
	public void malformedInputThrows()
		{
		// Covers null and blank input, mismatched tags, an empty plist, an unknown element, a key
		// with no value, values with no key, and integer, real, date and data texts that don't
		// parse.
		String[] bad = {null, "", "  ", "<array><string>x</array>", "<plist></plist>", "<plist><foo/></plist>",
				"<dict><key>a</key></dict>", "<dict><string>a</string><string>b</string></dict>",
				"<integer>12x</integer>", "<real>r</real>", "<date>yesterday</date>", "<data>!!</data>"};
		for (String xml : bad)
			{
			try
				{
				PListParser.parse(xml);
				// Reached only if parse accepted the input; since only PListException is caught,
				// any other exception also fails the test.
				fail("no exception for " + xml);
				}
			catch (PListException expected)
				{
				}
			}
		}
	}
