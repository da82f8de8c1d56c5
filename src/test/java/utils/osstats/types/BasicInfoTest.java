/*
 * Tests BasicInfo's text parsers on an instance made with all flags false, whose read methods fail
 * the test if called. Sizes use binary units and speeds decimal ones, and unusable text gives 0.
 * Uptime output from Linux and macOS becomes a boot time by subtracting the uptime from now.
 */
package utils.osstats.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BasicInfoTest {
	private final BasicInfo info = new BasicInfo(false, false, false) {
		protected void readBasicInfo() {
			fail("poll false must read nothing");
		}

		protected void readBasicMemoryOnly() {
			fail("poll false must read nothing");
		}
	};

	@Test
	public void hertzAndBytes() {
		assertEquals(2700000000L, info.getAsHertz("2.7 GHz"));
		assertEquals(1867000000L, info.getAsHertz("1867 MHz"));
		// 8 GB is 8 × 2^30 = 8589934592 bytes, while 2.7 GHz above is 2.7 × 10^9 Hz.
		assertEquals(8L << 30, info.getAsBytes("8 GB"));
		assertEquals(512L << 20, info.getAsBytes("512 MB"));
		assertEquals(1L << 40, info.getAsBytes("1 TB"));
		for (String bad : new String[] {null, "", "empty", "fast GHz", "2.7 GHz 3", "1.2.3 GB"}) {
			assertEquals(bad, 0, info.getAsHertz(bad));
			assertEquals(bad, 0, info.getAsBytes(bad));
		}
	}

	private void assertUptime(long expectedMillis, String output) {
		// The parser reads the clock itself, so its result must fall between the readings before
		// and after it, less the uptime.
		long before = System.currentTimeMillis();
		long boot = info.parseUptimeOutputAsUTC(output);
		long after = System.currentTimeMillis();
		assertTrue(output + " gave " + boot, boot >= before - expectedMillis && boot <= after - expectedMillis);
	}

	@Test
	public void uptimeLinuxAndMacOSForms() {
		long m = 60000, h = 60 * m, d = 24 * h;
		// "up 2 days,  3:04" is 2 days, 3 hours and 4 minutes; the leading 18:59:25 is the time of
		// day and is ignored.
		assertUptime(2 * d + 3 * h + 4 * m, " 18:59:25 up 2 days,  3:04,  2 users,  load average: 0.00, 0.01, 0.05");
		assertUptime(17 * m, " 18:59:25 up 17 min,  0 user,  load average: 5.95, 2.00, 0.74");
		assertUptime(1 * d + 17 * m, " 18:59:25 up 1 day, 17 min,  1 user,  load average: 0.00, 0.01, 0.05");
		// In the macOS form, "up  3:04" is hours and minutes.
		assertUptime(3 * h + 4 * m, "10:15  up  3:04, 2 users, load averages: 1.23 1.45 1.67");
		assertUptime(1 * d + 5 * h, "10:15  up 1 day, 5 hrs, 3 users, load averages: 1.23 1.45 1.67");
		assertUptime(45000, "10:15  up 45 secs, 1 user, load averages: 1.23 1.45 1.67");
		// Null, empty text or an uptime without a usable number all give 0.
		for (String bad : new String[] {null, "", "no uptime here", "10:15 up soon, 2 users", "10:15 up , 1 user"}) {
			assertEquals(bad, 0, info.parseUptimeOutputAsUTC(bad));
		}
	}
}
