package bcutil;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BCUtilPoolTest {
	/** Runs main in a child JVM: it prints the timing line and the JVM exits by itself. */
	@Test
	public void mainPrintsTimingAndExits() throws Exception {
		String java = System.getProperty("java.home")+File.separator+"bin"+File.separator+"java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "bcutil.BCUtilPool").redirectErrorStream(true).start();
		assertTrue("JVM did not exit", p.waitFor(120, TimeUnit.SECONDS));
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.exitValue());
		assertTrue(out, out.matches("task 2000 done after \\d+ms\\R"));
	}
}
