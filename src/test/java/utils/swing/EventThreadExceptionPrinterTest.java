/*
 * Captures System.err, installs EventThreadExceptionPrinter and throws from a task on the Swing
 * event thread. The captured text must then name the event thread and the exception.
 */
package utils.swing;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class EventThreadExceptionPrinterTest {

	@Test
	public void edtExceptionIsPrintedAfterSetup() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			EventThreadExceptionPrinter.setup();
			SwingUtilities.invokeLater(() -> {
				throw new IllegalStateException("boom on the EDT");
			});
			// The empty invokeAndWait returns only after the event queue has handled the earlier
			// throwing task, so its output is in the buffer before System.err is restored.
			SwingUtilities.invokeAndWait(() -> {
			});
		} finally {
			System.setErr(err);
		}
		String printed = out.toString();
		assertTrue(printed, printed.contains("[AWT/Swing Exception] (STDERR) Exception on thread AWT-EventQueue"));
		assertTrue(printed, printed.contains("IllegalStateException: boom on the EDT"));
	}
}
