/*
 * Fills a JWWmiQueryResult by hand with two property names and two rows, the second without
 * StartMode. It then reads the result back through the WMIResults interface and toString.
 */
package dortanix.jwutils.wmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

import utils.osstats.winutils.WMIResults;

public class JWWmiQueryResultTest {
	@Test
	public void rowsComeBackAndPrintAligned()
	{
		JWWmiQueryResult result = new JWWmiQueryResult();
		assertFalse(result.hasProperties());
		result.addPropertyName("Name");
		result.addPropertyName("StartMode");
		// Each newResult starts a row, and the values added after it go into that row.
		result.newResult();
		result.addPropertyValue("Name", "Spooler");
		result.addPropertyValue("StartMode", "Auto");
		result.newResult();
		result.addPropertyValue("Name", "Fax");

		WMIResults results = result;
		assertTrue(results.hasProperties());
		assertArrayEquals(new String[] { "Name", "StartMode" }, results.getPropertyNames());
		Properties[] rows = results.getProperties();
		assertEquals(2, rows.length);
		assertEquals("Auto", rows[0].getProperty("StartMode"));
		// Fax has no StartMode, so its value is null. In the printout below, Name pads to 7, the
		// length of Spooler, and StartMode to 9, the length of its own header.
		assertNull(rows[1].getProperty("StartMode"));
		// Each column is as wide as its longest entry; a missing value prints blank.
		assertEquals("Name   StartMode\nSpoolerAuto     \nFax             \n", result.toString());
	}
}
