/*
 * Drives GlassDialog against one shared 640x480 JFrame, doing all Swing work through
 * DialogDriver's onEdt, which returns the value of the lambda it runs. One test starts
 * GlassDialog.main and checks what it shows: title, layer, tint and blocked keys. Others check the
 * handshake between a modal show made on another thread and a hide. The rest check modality,
 * location and listener bookkeeping across repeated show and hide calls. The frame is never
 * disposed, so every test runs against the same content pane.
 */
package utils.swing.dialog.glassdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static utils.swing.dialog.glassdialog.DialogDriver.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class GlassDialogMainTest {

	static JFrame frame;

	@BeforeClass
	public static void showFrame() throws Exception {
		frame = onEdt(() -> {
			JFrame f = new JFrame();
			f.setBounds(0, 0, 640, 480);
			f.setVisible(true);
			return f;
		});
	}

	/**
	 * Each call makes a fresh 200x100 dialog on the shared frame, with only the modal flag
	 * varying; the other two booleans are fixed at true and false.
	 */
	static GlassDialog dialog(boolean modal) throws Exception {
		return onEdt(() -> new GlassDialog(frame, 200, 100, modal, true, false));
	}

	/**
	 * Goes through the two-argument setVisible with false as its second argument, and waits on
	 * onEdt so that the show or hide has happened before the test goes on.
	 */
	static void show(GlassDialog dialog, boolean visible) throws Exception {
		onEdt(() -> {
			dialog.setVisible(visible, false);
			return null;
		});
	}

	@Test
	public void mainShowsTheTintedDialogOverItsFrame() throws Exception {
		// main runs on its own thread so the test thread is free to find the dialog with shown().
		// The daemon flag means a main that never returns cannot keep the JVM alive.
		Thread main = new Thread(() -> {
			try {
				GlassDialog.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		main.setDaemon(true);
		main.start();
		GlassDialog dialog = shown();
		JLayeredPane layers = onEdt(() -> SwingUtilities.getRootPane(dialog.getInternalFrame().getParent()).getLayeredPane());
		assertEquals("TEST TITLE", dialog.getInternalFrame().getTitle());
		// The dialog's parent must sit on MODAL_LAYER, above the frame's ordinary content in the
		// layered pane.
		assertEquals(JLayeredPane.MODAL_LAYER.intValue(), layers.getLayer(dialog.getInternalFrame().getParent()));
		assertTrue(onEdt(find(dialog.getInternalFrame(), JComboBox.class, c -> true)::isShowing));

		// the blue frame shows through a faint grey wash beside the dialog
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> {
			Graphics g = image.getGraphics();
			layers.paint(g);
			g.dispose();
			return null;
		});
		// Grey adds equal amounts of red and green to the frame's blue. A pixel beside the dialog
		// therefore has red equal to green, above 5, while blue stays above 200.
		Color beside = new Color(image.getRGB(20, 300));
		assertTrue(beside.toString(), beside.getRed() > 5 && beside.getRed() == beside.getGreen() && beside.getBlue() > 200);

		JTextField field = find(layers, JTextField.class, f -> true);
		type(field, "x");
		// The field still holds its preset text after "x" is typed, so the shown dialog swallowed
		// the key.
		assertEquals("THIS SHOULD BE BLOCKED", onEdt(field::getText));
	}

	@Test
	public void modalDialogShownOffTheEventThreadReturnsWhenHiddenBeforeItsWait() throws Exception {
		GlassDialog dialog = dialog(true);
		// Uses the one-argument setVisible, called off the event thread, which is the path that
		// waits on notifier for a modal dialog.
		Thread shower = new Thread(() -> dialog.setVisible(true));
		shower.setDaemon(true);
		// Holding notifier's monitor before the start means the shower cannot get past its
		// synchronized block on it. The hide below therefore happens while the shower is stuck
		// just before its wait.
		synchronized (dialog.notifier) {
			shower.start();
			// hide it once the shower has seen it visible and waits for the notifier
			ThreadInfo info;
			// Polls every 10 ms until the shower is BLOCKED on this very monitor. Comparing
			// identity hash codes rules out its being blocked on some other lock.
			do {
				Thread.sleep(10);
				info = ManagementFactory.getThreadMXBean().getThreadInfo(shower.getId());
			} while (info.getThreadState() != Thread.State.BLOCKED || info.getLockInfo().getIdentityHashCode() != System.identityHashCode(dialog.notifier));
			// The hide happens inside the synchronized block, so it lands before the shower can
			// start waiting.
			dialog.setVisible(false);
		}
		// If the shower waited for a notification that had already been sent, it would still be
		// alive after the 5 second join.
		shower.join(5000);
		assertFalse(shower.isAlive());
	}

	@Test
	public void modalDialogHiddenBeforeItIsShownBlocksKeysWhenShown() throws Exception {
		GlassDialog dialog = dialog(true);
		// The hide comes before any show, and must not upset the key blocking that the following
		// show turns on.
		show(dialog, false);
		show(dialog, true);
		assertTrue(dialog.isBlocked());
		show(dialog, false);
	}

	@Test
	public void setModalBeforeTheFirstShowMakesItModal() throws Exception {
		GlassDialog dialog = dialog(false);
		// The dialog was built non-modal, so blocking after the first show can only come from this
		// call.
		dialog.setModal(true);
		show(dialog, true);
		assertTrue(dialog.isBlocked());
		show(dialog, false);
	}

	@Test
	public void dialogNotCenteredKeepsItsLocationWhenShown() throws Exception {
		GlassDialog dialog = dialog(false);
		// With centring turned off, the show must keep the location set here instead of moving the
		// internal frame.
		dialog.setCenterOnScreen(false, false);
		dialog.setLocation(10, 20);
		show(dialog, true);
		assertEquals(new Point(10, 20), onEdt(dialog.getInternalFrame()::getLocation));
		show(dialog, false);
	}

	@Test
	public void resizeListenerIsRegisteredOnlyWhileShown() throws Exception {
		// The frame is shared, so this test counts relative to whatever listeners are already
		// present. Two shows with a hide between them must leave one extra listener, not two, and
		// the final hide must remove it.
		int before = frame.getContentPane().getComponentListeners().length;
		GlassDialog dialog = dialog(false);
		show(dialog, true);
		show(dialog, false);
		show(dialog, true);
		assertEquals(before + 1, frame.getContentPane().getComponentListeners().length);
		show(dialog, false);
		assertEquals(before, frame.getContentPane().getComponentListeners().length);
	}
}
