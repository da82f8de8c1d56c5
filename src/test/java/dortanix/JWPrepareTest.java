/*
 * Plays the parent of a child JVM running Child, which calls JWPrepare.waitForInstructions. The
 * child learns the JWSockIPC port through the JWVappPreparation system property. start listens,
 * forks, drains the child's output into printed on its own thread, accepts the connection and sets
 * up channels. finish waits for the child to exit, requires exit code 0 and returns everything it
 * printed. The tests cover a full exchange, an app name mismatch and the parent closing first.
 */
package dortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import dortanix.jwutils.JWSockIPC;

/**
 * Runs JWPrepare in a child JVM (it exits the JVM on failure), with the parent end here.
 */
public class JWPrepareTest {
	/** The prelaunched child: prints what JWPrepare returns. */
	public static class Child {
		public static void main(String[] args) {
			// Printed as one line so the parent can find it with contains.
			Object[] r = new JWPrepare().waitForInstructions();
			Properties p = (Properties)r[0];
			System.out.println("got a=" + p.getProperty("a") + " b=" + p.getProperty("b") + " args=" + Arrays.toString((String[])r[1]));
		}
	}

	private Process child;
	private Thread drain;
	/**
	 * A StringBuffer because the drain thread appends while the test thread polls it with indexOf.
	 */
	private final StringBuffer printed = new StringBuffer();

	private JWSockIPC start(String expectAppName) throws IOException {
		JWSockIPC ipc = JWSockIPC.listenParent("JWVappPreparation");
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// jw.appname is always Demo; the expected name varies per test: Demo to match, Other to
		// mismatch, or empty.
		child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "-DJWVappPreparation=" + ipc.getPort(),
				"-Djw.appname=Demo", "-Dlaunch_expect_appname=" + expectAppName, Child.class.getName()).redirectErrorStream(true).start();
		// Reads the child's merged output until it ends, so a full pipe never stalls the child.
		drain = new Thread(() -> {
			byte[] b = new byte[4096];
			try {
				for (int n; (n = child.getInputStream().read(b)) > 0;) printed.append(new String(b, 0, n));
			} catch (IOException x) {}
		});
		drain.start();
		// Waits up to 30000 ms for the child to connect.
		ipc.acceptChild(30000);
		ipc.setupMultipleChannels();
		return ipc;
	}

	private String finish() throws Exception {
		assertTrue("child still running", child.waitFor(30, TimeUnit.SECONDS));
		drain.join(5000);
		// On a non-zero exit, the failure message shows the child's output.
		assertEquals(printed.toString(), 0, child.exitValue());
		return printed.toString();
	}

	@Test
	public void childTakesPropertiesAndArgumentsAndAnswersReady() throws Exception {
		JWSockIPC ipc = start("Demo");
		// The parent pings on channel 99 with a 10000 ms timeout while the exchange runs; its
		// closure listener does nothing.
		ipc.setupPingsAndReportClosure(() -> {}, (short)99, 10000);
		DataOutputStream out = new DataOutputStream(ipc.getOutChannel((short)0));
		// Message on channel 0: the properties length as an int, the ISO-8859-1 text, an argument
		// count, then each argument through writeUTF.
		byte[] props = "a=1\nb=2\n".getBytes("ISO-8859-1");
		out.writeInt(props.length);
		// Only "a=1" goes in the first frame; the flush forces the rest into a second frame.
		out.write(props, 0, 3);
		out.flush(); // the properties span two frames
		out.write(props, 3, props.length - 3);
		out.writeInt(2);
		out.writeUTF("x");
		out.writeUTF("y z");
		out.flush();
		// The child's ready answer, 123456, arrives on channel 0 only after it has read
		// everything.
		assertEquals(123456, new DataInputStream(ipc.getInChannel((short)0)).readInt());
		ipc.close();
		String p = finish();
		assertTrue(p, p.contains("got a=1 b=2 args=[x, y z]"));
	}

	@Test
	public void childForAnotherAppExitsWithoutAnswer() throws Exception {
		JWSockIPC ipc = start("Other");
		// The child exits without writing, so channel 0 ends at once.
		assertEquals(-1, ipc.getInChannel((short)0).read());
		String p = finish();
		assertTrue(p, p.contains("Actual virtual app is Demo, exiting"));
	}

	@Test
	public void parentClosingBeforeSendingMakesChildQuit() throws Exception {
		JWSockIPC ipc = start("");
		while (printed.indexOf("waiting for instructions") < 0) Thread.sleep(50); // the child waits on channel 0
		ipc.close();
		String p = finish();
		assertTrue(p, p.contains("[JWPrepare] Quitting"));
	}
}
