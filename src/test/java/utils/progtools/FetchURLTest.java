package utils.progtools;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class FetchURLTest {

	/** The body comes in two parts 400 ms apart; the time covers the whole body. */
	@Test
	public void timesTheFetchToTheEndOfTheBody() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 50000);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(new byte[25000]);
				o.flush();
				Thread.sleep(400);
				o.write(new byte[25000]);
			} catch (InterruptedException e) {
			}
		});
		server.start();
		try {
			long ms = FetchURL.fetchAndTimeMs(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/x"));
			assertTrue(ms >= 380 && ms < 5000);
		} finally {
			server.stop(0);
		}
	}

	/** Each fetch closes its stream, so no file handle is left open. */
	@Test
	public void eachFetchClosesItsStream() throws Exception {
		File f = File.createTempFile("fetch", ".bin");
		f.deleteOnExit();
		File fds = new File("/proc/self/fd");
		int before = fds.list().length;
		for (int i = 0; i < 20; i++)
			FetchURL.fetchAndTimeMs(f.toURI().toURL());
		assertTrue(fds.list().length < before + 5);
	}
}
