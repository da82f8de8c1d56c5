/*
 * Routes exceptions that escape the Swing event thread, or any other thread, to one printer.
 * setup() installs an instance as the JVM-wide default uncaught handler. It also names this class
 * in the sun.awt.exception.handler property, which older AWT versions use to build an instance
 * with the no-arg constructor and call handle(Throwable). Both entry points pass the thread name
 * to handleException, which prints to stderr. A failure while handling goes to a /tmp file when
 * DUMP_EXCEPTIONS_TO_FILE is set, or else to the standard stack trace.
 */
package utils.swing;

import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

/**
 * Catches exceptions that are thrown in the Swing EDT, could be thrown when
 * executing listeners, painting, etc Call EventThreadExceptionPrinter.setup()
 * to enable Set DUMP_EXCEPTIONS_TO_FILE to true to write to
 * /tmp/UncaughtException-${timestampmillis}.txt
 *
 */
public class EventThreadExceptionPrinter implements Thread.UncaughtExceptionHandler {

	static boolean DUMP_EXCEPTIONS_TO_FILE = false;

	/**
	 * Any failure opening or writing the file is ignored, so an unwritable /tmp just loses the
	 * trace.
	 */
	private static void dumpExceptionToFile(Throwable t) {
		try {
			FileOutputStream fout = new FileOutputStream("/tmp/UncaughtException-" + System.currentTimeMillis() + ".txt");
			PrintStream ps = new PrintStream(fout);
			t.printStackTrace(ps);
			fout.close();
		} catch (Exception x) {
			// do nothing
		}
	}

	public EventThreadExceptionPrinter() {
	}

	/**
	 * The AWT property hook passes no Thread, so the current thread, the event thread, supplies
	 * the name.
	 */
	public void handle(Throwable thrown) {
		try {
			Thread t = Thread.currentThread();
			String name = t.getName();
			handleException(name, thrown);
		} catch (Throwable x) {
			if (DUMP_EXCEPTIONS_TO_FILE) {
				dumpExceptionToFile(x);
			} else {
				x.printStackTrace();
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable thrown) {
		try {
			String name = thread.getName();
			handleException(name, thrown);
		} catch (Throwable x) {
			if (DUMP_EXCEPTIONS_TO_FILE) {
				dumpExceptionToFile(x);
			} else {
				x.printStackTrace();
			}
		}
	}

	protected void handleException(String tname, Throwable thrown) {
		try {
			System.err.println("[AWT/Swing Exception] (STDERR) Exception on thread " + tname + " (" + thrown + ")");
			thrown.printStackTrace();
		} catch (Throwable x) {
			if (DUMP_EXCEPTIONS_TO_FILE) {
				dumpExceptionToFile(x);
			} else {
				x.printStackTrace();
			}
		}
	}

	static boolean inited = false;

	public static void setup() {
		try {
			// The flag makes every call after the first do nothing.
			if (!inited) {
				System.out.println("[EDT Exception Printer] Catching all EDT and uncaught exceptions and printing");
				inited = true;
				Thread.setDefaultUncaughtExceptionHandler(new EventThreadExceptionPrinter());
				System.setProperty("sun.awt.exception.handler", EventThreadExceptionPrinter.class.getName());
			}
		} catch (Throwable x) {
			if (DUMP_EXCEPTIONS_TO_FILE) {
				dumpExceptionToFile(x);
			} else {
				x.printStackTrace();
			}
		}
	}

	/**
	 * Demo: one null dereference runs later on the event thread and one ends the main thread, so
	 * both reach the printer.
	 */
	public static void main(String[] args) throws Exception {
		EventThreadExceptionPrinter.setup();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				String nullString = null;
				nullString.toString();
			}
		});

		String nullString = null;
		nullString.toString();

	}
}
