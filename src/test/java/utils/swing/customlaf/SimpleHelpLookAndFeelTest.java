/*
 * Installs the look and feel at 100% scaling and checks several things: that it sets its own UI
 * delegates, icons and border; that buttons, sliders and internal frames paint and lay out as
 * expected; and that a failed install reaches the caller. paint, which PreviewMainsTest also uses,
 * sizes and lays out a component and then paints it into a transparent ARGB image, so undrawn
 * pixels keep alpha 0.
 */
package utils.swing.customlaf;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.*;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.BeforeClass;
import org.junit.Test;

import utils.swing.SafeLookAndFeel;

public class SimpleHelpLookAndFeelTest {

	/**
	 * Runs once before the tests in this class, so all of them paint with the same delegates at
	 * unscaled sizes.
	 */
	@BeforeClass
	public static void install() {
		ScalingUtil.forceScalingPercentage(100);
		SimpleHelpFrame.setLnf();
	}

	static BufferedImage paint(JComponent c, int w, int h) {
		c.setSize(w, h);
		c.doLayout();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		return image;
	}

	@Test
	public void testTestFrameShowsTheDelegates() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			SimpleHelpFrame frame = SimpleHelpFrame.getTestFrame();
			JScrollPane scroll = new JScrollPane(new JTextArea(30, 30));
			JComponent[] components = { new JButton("b"), new JToggleButton("t"), new JComboBox<>(new String[] { "a" }),
					new JTextField(5), new JPasswordField(5), new JSlider(), new JSlider(JSlider.VERTICAL), new JSpinner(),
					new JSplitPane(), new JSeparator(), scroll.getVerticalScrollBar(), new JInternalFrame("i") };
			String[] uis = { "SHButtonUI", "SHToggleButtonUI", "SHComboBoxUI", "SHTextFieldUI", "SHPasswordFieldUI",
					"SHSliderUI", "SHSliderUI", "SHSpinnerUI", "SHSplitPaneUI", "SHSeparatorUI", "SHScrollBarUI",
					"SHInternalFrameUI" };
			JPanel panel = new JPanel();
			for (int i = 0; i < uis.length; i++) {
				assertEquals("utils.swing.customlaf." + uis[i], components[i].getUI().getClass().getName());
				// Index 10 is the vertical scroll bar. Its delegate is checked directly, but the
				// panel gets its scroll pane, so the bar stays inside that pane.
				panel.add(i == 10 ? scroll : components[i]);
			}
			JCheckBox check = new JCheckBox("c", true);
			JRadioButton radio = new JRadioButton("r", true);
			panel.add(check);
			panel.add(radio);
			assertTrue(UIManager.getIcon("CheckBox.icon") instanceof SHCheckBoxIcon);
			assertTrue(UIManager.getIcon("RadioButton.icon") instanceof SHRadioButtonIcon);
			assertTrue(UIManager.getBorder("TextField.border") instanceof SHTextFieldBorder);
			assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON, check.getClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING));
			frame.setContentPane(panel);
			frame.setVisible(true);
			// Painting the whole panel runs each added delegate's paint code once, after which
			// failedToLoad must still be false.
			paint(panel, 800, 600);
			frame.dispose();
		});
		assertFalse(SimpleHelpFrame.failedToLoad());
	}

	@Test
	public void testVerticalSliderTrackIsOneColumn() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			BufferedImage image = paint(new JSlider(JSlider.VERTICAL), 40, 200);
			int best = 0;
			for (int x = 0; x < 40; x++) {
				int count = 0;
				for (int y = 0; y < 200; y++) {
					// Counts, column by column, the pixels that exactly match the track colour.
					// The best column must cover more than 120 of the 200 rows, so the track is
					// drawn as one vertical line.
					count += image.getRGB(x, y) == SHUI.SLIDER_TRACK.getRGB() ? 1 : 0;
				}
				best = Math.max(best, count);
			}
			assertTrue("track pixels in one column: " + best, best > 120);
		});
	}

	@Test(expected = UnsupportedLookAndFeelException.class)
	public void testInstallFailureReachesCaller() throws Exception {
		// A look and feel that reports itself unsupported must make setLookAndFeel throw
		// UnsupportedLookAndFeelException.
		SafeLookAndFeel.setLookAndFeel(new MetalLookAndFeel() {
			@Override
			public boolean isSupportedLookAndFeel() {
				return false;
			}
		});
	}

	@Test
	public void testButtonColoursAndSegmentsChangePainting() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JButton normal = new JButton(), green = new JButton(), red = new JButton(), blue = new JButton();
			SHButtonUI.makeButtonGreen(green);
			SHButtonUI.makeButtonRed(red);
			SHButtonUI.makeButtonBlue(blue);
			int n = paint(normal, 60, 30).getRGB(30, 15), g = paint(green, 60, 30).getRGB(30, 15),
					r = paint(red, 60, 30).getRGB(30, 15), b = paint(blue, 60, 30).getRGB(30, 15);
			// Reads the centre pixel's green (bits 8 to 15) and blue (bits 0 to 7), each expected
			// within 12 of the scheme's top colour.
			assertEquals(SHUI.BUTTON_GREEN.top.getGreen(), (g >> 8) & 255, 12);
			assertEquals(SHUI.BUTTON_RED.top.getBlue(), r & 255, 12);
			// All four colour schemes must give distinct centre pixels.
			assertTrue(n != g && n != r && n != b && g != r && g != b && r != b);

			JButton left = new JButton(), center = new JButton(), right = new JButton();
			SHButtonUI.SegmentedButtonGroup.createSegmentedButtonGroup(left, center, right);
			// A segment has square (opaque) top corners where it joins its neighbour; plain buttons
			// have round ones.
			assertEquals("00 01 11 10", corners(normal) + " " + corners(left) + " " + corners(center) + " " + corners(right));
		});
	}

	@Test
	public void testUndecoratingAShownInternalFrameMovesTheContentUp() throws Exception {
		JFrame frame = new JFrame();
		JInternalFrame inner = new JInternalFrame("i");
		SwingUtilities.invokeAndWait(() -> {
			frame.setContentPane(new JDesktopPane());
			frame.add(inner);
			inner.setBounds(0, 0, 200, 100);
			inner.setVisible(true);
			frame.setSize(300, 200);
			frame.setVisible(true);
		});
		// Undecorating runs in its own event-thread turn after the frame is shown, and the check
		// runs in a later turn, so the events queued in between are processed first.
		SwingUtilities.invokeAndWait(() -> ((SHInternalFrameUI) inner.getUI()).setDecorated(false));
		SwingUtilities.invokeAndWait(() -> {
			frame.dispose();
			// Without decoration, the root pane is expected to sit right at the internal frame's
			// top inset.
			assertEquals(inner.getInsets().top, inner.getRootPane().getY());
		});
	}

	/** "1" for each of the top-left and top-right pixels that is opaque */
	private static String corners(JButton button) {
		BufferedImage image = paint(button, 60, 30);
		// Top-left is (0, 0) and top-right is (59, 0) in the 60 x 30 image, and alpha 255 marks an
		// opaque pixel.
		return (image.getRGB(0, 0) >>> 24 == 255 ? "1" : "0") + (image.getRGB(59, 0) >>> 24 == 255 ? "1" : "0");
	}
}
