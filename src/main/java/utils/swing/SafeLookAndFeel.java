package utils.swing;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Installs a look and feel on the event thread, where Swing expects it.
 */
public class SafeLookAndFeel {

	/**
	 * Waits until the look and feel is installed; any failure is thrown to the caller.
	 */
	public static void setLookAndFeel(final LookAndFeel laf) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			UIManager.setLookAndFeel(laf);
			return;
		}

		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				try {
					UIManager.setLookAndFeel(laf);
				}
				catch (Exception e) {
					failure[0] = e;
				}
			}
		});

		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
