package utils.progtools;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HistogramTrackerTest {

	/** main() fills exponential bands from 50 ms to 20 s; limits are inclusive, the last band takes the rest. */
	@Test
	public void mainPrintsBandsAndShares() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(b, true));
		try {
			HistogramTracker.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("  Test Bands:050|097|189|368|716|1.4|2.7|5.3|10s|20s|>>>\n"
				+ "  Test Vals :25%     38%         25%                 12% \n\n", b.toString().replace(System.lineSeparator(), "\n"));

		HistogramTracker h = new HistogramTracker(10, 50, 20000);
		h.measured(50);
		h.measured(51);
		assertEquals(1, h.vals[0]);
		assertEquals(1, h.vals[1]);
		h.clear();
		assertEquals("  x Vals :\n", h.getReadout("x", false, true));

		// Each tracker keeps its own limits, and a ratio that is not a whole number still reaches max.
		HistogramTracker small = new HistogramTracker(2, 30, 100);
		new HistogramTracker(15, 50, 1000 * 60 * 3);
		small.measured(100);
		assertArrayEquals(new int[] { 30, 100, 333 }, small.limits);
		assertEquals(1, small.vals[1]);
	}
}
