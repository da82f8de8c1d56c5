package utils.progtools;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ProcessPrinterTest {

	@Test
	public void copiesBothStreamsInTheBackground() throws Exception {
		Process p = new ProcessBuilder("sh", "-c", "echo out1; echo err1 >&2; sleep 1; echo out2").start();
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		long t = System.currentTimeMillis();
		new ProcessPrinter(p, new PrintStream(out, true), new PrintStream(err, true), true);
		assertTrue(System.currentTimeMillis() - t < 500);
		p.waitFor();
		for (int i = 0; i < 50 && !out.toString().contains("out2"); i++)
			Thread.sleep(100);
		assertEquals(String.format("out1%nout2%n"), out.toString());
		assertEquals(String.format("err1%n"), err.toString());
	}
}
