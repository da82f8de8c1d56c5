/*
 * Runs the spinner and combo box preview mains. Then, on the event thread, it walks every frame's
 * components, checks that each spinner and combo button paints a visible arrow, counts those
 * buttons and disposes the frames.
 */
package utils.swing.customlaf;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PreviewMainsTest {

	@Test
	public void testSpinnerAndComboPreviewsDrawTheirArrows() throws Exception {
		ScalingUtil.forceScalingPercentage(100);
		// The test expects these two mains to leave two spinner buttons and one combo button in
		// open frames.
		SHSpinnerUI.main(null);
		SHComboBoxUI.main(null);
		SwingUtilities.invokeAndWait(() -> {
			int spinnerButtons = 0, comboButtons = 0;
			for (Frame frame : Frame.getFrames()) {
				for (Component c : all(frame)) {
					if (c instanceof SHSpinnerButton) {
						spinnerButtons++;
						assertTrue(c.getName(), arrowPixels((JComponent) c) > 3);
					}
					else if (c instanceof SHComboBoxButton) {
						comboButtons++;
						assertTrue(arrowPixels((JComponent) c) > 3);
					}
				}
				frame.dispose();
			}
			assertEquals(2, spinnerButtons);
			assertEquals(1, comboButtons);
		});
	}

	/**
	 * Collects components depth first, each before its children, including those inside nested
	 * containers.
	 */
	private static java.util.List<Component> all(Container parent) {
		java.util.List<Component> list = new java.util.ArrayList<>();
		for (Component c : parent.getComponents()) {
			list.add(c);
			if (c instanceof Container) {
				list.addAll(all((Container) c));
			}
		}
		return list;
	}

	/** Pixels as dark as the arrow colour; the button's fill and border are light */
	private static int arrowPixels(JComponent button) {
		assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
		BufferedImage image = SimpleHelpLookAndFeelTest.paint(button, button.getWidth(), button.getHeight());
		int count = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int rgb = image.getRGB(x, y);
				// Counts opaque pixels (alpha 255) whose red channel is below 110. The paint
				// helper's ARGB image leaves unpainted pixels transparent, so those never count.
				count += rgb >>> 24 == 255 && ((rgb >> 16) & 255) < 110 ? 1 : 0;
			}
		}
		return count;
	}
}
