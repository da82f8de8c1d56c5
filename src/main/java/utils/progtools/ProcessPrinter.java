package utils.progtools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Copies a process's standard output and error, line by line, on two background threads.
 */
public class ProcessPrinter {
	public ProcessPrinter(Process p, PrintStream out, PrintStream err, boolean daemon) {
		pump(p.getInputStream(), out, daemon);
		pump(p.getErrorStream(), err, daemon);
	}

	private static void pump(final InputStream in, final PrintStream to, boolean daemon) {
		Thread t = new Thread("ProcessPrinter") {
			public void run() {
				try {
					BufferedReader r = new BufferedReader(new InputStreamReader(in));
					String line;
					while ((line = r.readLine()) != null)
						to.println(line);
				} catch (Exception e) {
					// the stream was closed
				}
			}
		};
		t.setDaemon(daemon);
		t.start();
	}
}
