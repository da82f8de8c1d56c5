/*
 * Runs SamplingProfiler.main with System.out captured and checks the printed dump against regular
 * expressions.
 */
package utils.progtools.profiler;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SamplingProfilerTest {

	/** main() spins for 5 s while sampling at 50 per second; the busy loop tops the dump. */
	@Test
	public void mainFindsItsBusyLoop() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(b, true));
		try {
			SamplingProfiler.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String dump = b.toString();
		// Some line must give a percentage with two decimals, then SamplingProfiler.main and a
		// line number.
		assertTrue(dump.matches("(?s).*\\n\\d+\\.\\d\\d% - utils\\.progtools\\.profiler\\.SamplingProfiler\\.main:\\d+\\D.*"));
		// 50 samples a second over 5 s is 250, so the expected count must lie in the 200s and the
		// measured time between 5000 and 5999 ms.
		assertTrue(dump.matches("(?s).*Actual samples: \\d+ \\(vs expected 2\\d\\d\\) over 5\\d\\d\\dms\\n.*"));
	}
}
