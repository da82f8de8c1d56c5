/*
 * Times a full download: the stream is opened and read in 10000-byte chunks to end of stream, so
 * the TimingClock milliseconds include connecting.
 */
package utils.progtools;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import utils.progtools.clock.TimingClock;

public class FetchURL extends Thread {

	public static long fetchAndTimeMs(URL url) throws IOException {
		long T = TimingClock.currentTimeMillis();
		try (InputStream in = url.openStream()) {
			byte[] b = new byte[10000];
			int r = 0;
			while (r != -1) {
				r = in.read(b);
			}
		}
		T = TimingClock.currentTimeMillis() - T;
		return T;

	}

}
