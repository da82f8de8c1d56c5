/*
 * Forks Exit in a new JVM through VMStateUtil with a blocking fork. It checks that exit code 7
 * comes back and that the child's line reaches this JVM's System.out, swapped here for a buffer.
 */
package dortanix.legacyutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VMStateUtilTest
{
	/** The forked main: prints its arguments and exits with the first. */
	public static class Exit
	{
		public static void main(String[] args)
		{
			System.out.println("child got " + String.join(",", args));
			System.exit(Integer.parseInt(args[0]));
		}
	}

	@Test
	public void blockingForkReturnsExitCodeAndPassesOutputOn() throws Exception
	{
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		int code;
		try
		{
			// The argument "x y" must reach the child as one argument, so the child prints "7,x
			// y".
			code = new VMStateUtil(Exit.class.getName(), new String[] { "7", "x y" }).fork(true);
			// The child's output may land after fork returns, so the buffer is polled for up to 5
			// seconds.
			long end = System.currentTimeMillis() + 5000;
			while (!buf.toString().contains("child got") && System.currentTimeMillis() < end)
			{
				Thread.sleep(50);
			}
		}
		finally
		{
			// Restored in finally so later tests print to the real stream.
			System.setOut(old);
		}
		assertEquals(7, code);
		assertTrue(buf.toString(), buf.toString().contains("child got 7,x y"));
	}
}
