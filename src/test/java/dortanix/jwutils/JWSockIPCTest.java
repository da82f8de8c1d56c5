/*
 * Tests JWSockIPC with both ends in this JVM. pair opens a parent listener and publishes its port
 * under a system property named after the connection. The child connects through that property,
 * the parent accepts, and both sides set up multiplexed channels. The tests check that numbered
 * channels keep their own bytes and end when a side closes. They also check that closure listeners
 * fire exactly once: on close, on a late setup, or after a ping timeout.
 */
package dortanix.jwutils;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class JWSockIPCTest
{
	private static JWSockIPC[] pair(String name) throws IOException
	{
		JWSockIPC parent = JWSockIPC.listenParent(name);
		// Set before connectChild, which is given the same name to find the port.
		System.setProperty(name, "" + parent.getPort());
		JWSockIPC child = JWSockIPC.connectChild(name);
		// The child has already connected, so this returns well within its 5000 ms timeout.
		parent.acceptChild(5000);
		parent.setupMultipleChannels();
		child.setupMultipleChannels();
		return new JWSockIPC[] { parent, child };
	}

	@Test
	public void channelsStaySeparateAndEndOnClose() throws Exception
	{
		JWSockIPC[] p = pair("ipcA");
		OutputStream one = p[1].getOutChannel((short)1);
		OutputStream two = p[1].getOutChannel((short)2);
		one.write("first".getBytes());
		two.write("second".getBytes());
		// Channel 2 is flushed before channel 1, yet each channel must get back only its own
		// bytes, in order.
		two.flush();
		one.flush();
		one.write("-more".getBytes());
		one.flush();
		p[1].close();
		// The child has closed, so readAllBytes on each channel stops at that channel's end.
		assertEquals("second", new String(p[0].getInChannel((short)2).readAllBytes()));
		assertEquals("first-more", new String(p[0].getInChannel((short)1).readAllBytes()));
	}

	@Test
	public void closureIsReportedOnceOnCloseAndOnSilence() throws Exception
	{
		AtomicInteger parentClosed = new AtomicInteger(), childClosed = new AtomicInteger();
		JWSockIPC[] p = pair("ipcB");
		p[0].setupPingsAndReportClosure(parentClosed::incrementAndGet, (short)99, 400);
		p[1].setupPingsAndReportClosure(childClosed::incrementAndGet, (short)99, 400);
		Thread.sleep(1500); // pings keep both ends alive past the timeout
		assertEquals(0, parentClosed.get() + childClosed.get());
		p[0].close();
		// The repeated close must not trigger a second report.
		p[0].close();
		Thread.sleep(500);
		assertEquals(1, parentClosed.get());
		assertEquals(1, childClosed.get());

		// a listener set after the closure hears of it at once
		AtomicInteger late = new AtomicInteger();
		p[1].setupPingsAndReportClosure(late::incrementAndGet, (short)99, 400);
		// The listener is called during setup, since the connection is already closed.
		assertEquals(1, late.get());

		// the parent never pings: the child gives up after its timeout and closes the connection
		AtomicInteger silent = new AtomicInteger();
		JWSockIPC[] q = pair("ipcC");
		// Only the child pings, with a 300 ms timeout; by 1000 ms it has reported once and closed,
		// so the parent reads -1.
		q[1].setupPingsAndReportClosure(silent::incrementAndGet, (short)99, 300);
		Thread.sleep(1000);
		assertEquals(1, silent.get());
		assertEquals(-1, q[0].getInChannel((short)0).read());
	}
}
