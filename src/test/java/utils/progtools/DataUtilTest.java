/*
 * Checks DataUtil's readable sizes, speeds and percentages, and its parsing of byte counts that
 * carry unit suffixes. It also checks PrintingUtil's number, date, JSON and Properties formatting
 * against exact strings.
 */
package utils.progtools;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

/** Formats depend on the locale, set here before the formatters load. */
public class DataUtilTest {
	static {
		Locale.setDefault(Locale.US);
	}

	@Test
	public void sizesSpeedsAndPercentages() {
		// Sizes step by 1024: 2048 is exactly 2 KB with no decimal, and 1500 is 1.46 KB, shown as
		// 1.5; speeds step by 1000, so 2500000 is 2.5 MHz, and 33 Hz keeps its .0.
		assertEquals("400 B", DataUtil.getSensibleSize(400));
		assertEquals("2 KB", DataUtil.getSensibleSize(2048));
		assertEquals("1.5 KB", DataUtil.getSensibleSize(1500));
		assertEquals("3 GB", DataUtil.getSensibleSize(3 * DataUtil.ONE_GB));
		assertEquals("2.5 MHz", DataUtil.getSensibleSpeed(2500000));
		assertEquals("33.0 Hz", DataUtil.getSensibleSpeed(33));
		// A whole number and a fraction both give 35%.
		assertEquals("35%", DataUtil.getSensiblePercentage(35));
		assertEquals("35%", DataUtil.getSensiblePercentage(0.35));
	}

	@Test
	public void bytesWithUnits() {
		// The parsed value is cut to whole bytes, so 5.9 gives 5. Units ignore case and may follow
		// a space or be one letter, with K = 1024. So 1.5 mb is 1.5 × 1048576 = 1572864 and 2T is
		// 2 × 2^40. Null or blank input gives 0, and an unknown unit gives -1.
		assertEquals(5, DataUtil.getBytesWithUnit("5.9"));
		assertEquals(5120, DataUtil.getBytesWithUnit("5KB"));
		assertEquals(5120, DataUtil.getBytesWithUnit(" 5 k "));
		assertEquals(1572864, DataUtil.getBytesWithUnit("1.5 mb"));
		assertEquals(2L << 40, DataUtil.getBytesWithUnit("2T"));
		assertEquals(7, DataUtil.getBytesWithUnit("7b"));
		assertEquals(0, DataUtil.getBytesWithUnit(null));
		assertEquals(0, DataUtil.getBytesWithUnit("  "));
		assertEquals(-1, DataUtil.getBytesWithUnit("5 parsecs"));
	}

	@Test
	public void printingUtilFormats() {
		// df0 rounds 1234.56 to 1,235; df1 keeps one decimal but drops the trailing .0 of 3.0; df2
		// gives 0.12 for 0.123.
		assertEquals("1,235", PrintingUtil.df0(1234.56));
		assertEquals("1,234.6", PrintingUtil.df1(1234.56));
		assertEquals("3", PrintingUtil.df1(3.0));
		assertEquals("0.12", PrintingUtil.df2(0.123));
		// GregorianCalendar months start at 0, so 1 is February; 2024 is a leap year, so the 29th
		// is valid.
		Date d = new GregorianCalendar(2024, 1, 29, 13, 5, 9).getTime();
		assertEquals("2024-02-29", PrintingUtil.formatYMD(d));
		assertEquals("2024-02-29-13-05", PrintingUtil.formatYMDHM(d));
		assertEquals("2024-02-29-13-05-09-000", PrintingUtil.formatYMDHMSS(d));
		// Each brace goes on its own line, and nested content is indented one tab per level.
		assertEquals("\n{\n\ta:\n\t{\n\t\tb\n\t}\n\t\n}\n", PrintingUtil.printJsonLined("{a:{b}}"));
		Properties p = new Properties();
		p.setProperty("k", "v");
		// Each property prints as a two-space indent, then key = value and a newline.
		assertEquals("  k = v\n", PrintingUtil.printPropertiesLined(p));
	}
}
