/*
 * Checks three things in SwingUtil: finding the frame through parents and window owners, the
 * sizing that setWidth gives a panel with wrapped text, and setSizesToWidest. The components are
 * created but never made visible, and the windows are disposed in finally.
 */
package utils.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;

import org.junit.Test;

public class SwingUtilTest {

	@Test
	public void parentFrameFollowsParentsAndOwners() {
		JFrame frame = new JFrame();
		JDialog dialog = new JDialog(frame);
		// Chain: the panel sits in the window, which is owned by the dialog, which is owned by the
		// frame; getParentFrame must climb parents up to the window and then follow the owners to
		// the frame.
		JWindow window = new JWindow(dialog);
		JPanel panel = new JPanel();
		window.getContentPane().add(panel);
		try {
			assertSame(frame, SwingUtil.getParentFrame(panel));
			assertSame(frame, SwingUtil.getParentFrame(dialog));
			assertSame(frame, SwingUtil.getParentFrame(frame));
			// An unattached panel and null both give null instead of throwing.
			assertNull(SwingUtil.getParentFrame(new JPanel()));
			assertNull(SwingUtil.getParentFrame(null));
			assertSame(frame, SwingUtil.getRootPaneContainer(frame));
			// A plain AWT Frame has no root pane, so getRootPaneContainer gives null for it while
			// a JFrame returns itself.
			assertNull(SwingUtil.getRootPaneContainer(new Frame()));
		} finally {
			window.dispose();
			dialog.dispose();
			frame.dispose();
		}
	}

	@Test
	public void setWidthMeasuresTheHeightAtThatWidthOnEveryCall() {
		JTextArea text = new JTextArea("one two three four five six seven eight nine ten");
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(text, BorderLayout.NORTH);
		// The height of one line in the text area's font, the unit for the wrapping checks.
		int oneLine = text.getFontMetrics(text.getFont()).getHeight();

		// At 80 pixels the ten words must wrap onto at least three lines, and the preferred width
		// is fixed at 80.
		SwingUtil.setWidth(panel, 80);
		int first = panel.getPreferredSize().height;
		assertEquals(80, panel.getPreferredSize().width);
		assertTrue("wraps at 80: " + first, first >= 3 * oneLine);

		// After five more words, a second setWidth must give a greater height, so the height is
		// measured afresh on each call and not kept from the first.
		text.setText(text.getText() + " eleven twelve thirteen fourteen fifteen");
		SwingUtil.setWidth(panel, 80);
		assertTrue("grows with the text", panel.getPreferredSize().height > first);

		// At 2000 pixels all the text fits on one line, so the height falls back to a single line.
		SwingUtil.setWidth(panel, 2000);
		assertEquals(oneLine, panel.getPreferredSize().height);
	}

	@Test
	public void sizesToWidest() {
		JButton small = new JButton("OK");
		JButton wide = new JButton("A much longer label");
		int widest = wide.getPreferredSize().width;
		int height = small.getPreferredSize().height;
		// Both buttons take the wide one's preferred width as their preferred and minimum widths,
		// and their heights stay as they were.
		SwingUtil.setSizesToWidest(small, wide);
		assertEquals(widest, small.getPreferredSize().width);
		assertEquals(widest, small.getMinimumSize().width);
		assertEquals(widest, wide.getMinimumSize().width);
		assertEquals(height, small.getPreferredSize().height);
	}
}
