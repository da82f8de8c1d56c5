/*
 * Connects two sockets over loopback and wraps each end in a StreamCloseDetector whose reason
 * callback adds to a queue. Closing one socket, or stopping one side's writer, must then be
 * reported at the other end. The server-side detector is built on its own thread through a
 * FutureTask, so that both constructors can run at the same time.
 */
package utils.stream;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class StreamCloseDetectorTest {
	/**
	 * Reasons reported by the client-side and server-side detectors, read with poll and a timeout.
	 */
	final BlockingQueue<String> clientReasons = new ArrayBlockingQueue<String>(4);
	final BlockingQueue<String> serverReasons = new ArrayBlockingQueue<String>(4);
	Socket client, server;
	StreamCloseDetector serverDetector;

	/** Both ends over loopback; each constructor waits for the other's handshake byte. */
	private void connect(long timeoutMs) throws Exception {
		// A backlog of 1 is enough for the single client; the listening socket is closed once
		// accept returns, which leaves only the connected pair.
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			client = new Socket(InetAddress.getLoopbackAddress(), ss.getLocalPort());
			server = ss.accept();
		}
		// The server side runs on a new thread while the client side is built here on the test
		// thread; get then waits up to 10 s for the server's detector.
		FutureTask<StreamCloseDetector> s = new FutureTask<StreamCloseDetector>(() -> new StreamCloseDetector(
				server.getInputStream(), server.getOutputStream(), serverReasons::add, timeoutMs));
		new Thread(s).start();
		new StreamCloseDetector(client.getInputStream(), client.getOutputStream(), clientReasons::add, timeoutMs);
		serverDetector = s.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void closingOneSocketIsReportedAtTheOtherEnd() throws Exception {
		// A 60 s timeout keeps read timeouts out of this test; after 1.5 s of an idle open
		// connection, no reason may have been reported yet.
		connect(60000);
		Thread.sleep(1500);
		assertTrue(serverReasons.isEmpty());
		// Closing the client socket must show up at the server as a closed stream within 15 s.
		client.close();
		String reason = serverReasons.poll(15, TimeUnit.SECONDS);
		assertNotNull(reason);
		assertTrue(reason, reason.startsWith("Stream was closed"));
		server.close();
	}

	/** The main() demo: the server stops writing, and the client reports a read timeout. */
	@Test
	public void silentPeerIsReportedAfterTheTimeout() throws Exception {
		connect(3000);
		// With the server's writer silenced, the client reads nothing, and with a 3000 ms timeout
		// it must report the read timeout after no less than 2 s.
		serverDetector.wt.TEST_NO_WRITE = true;
		long t = System.currentTimeMillis();
		assertEquals("Reads timed out (presumed remote closure)", clientReasons.poll(15, TimeUnit.SECONDS));
		assertTrue(System.currentTimeMillis() - t >= 2000);
		client.close();
		server.close();
	}
}
