/*
 * Checks two panels. A background set on a ColorPropagatingPanel must spread to nested panels,
 * check boxes and Colourable children. A FitImagePanel must draw its image centred and scaled
 * without distortion.
 */
package utils.swing.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class PanelsTest {

	/**
	 * A plain label made Colourable, so the marker interface alone is what makes it receive the
	 * colour.
	 */
	static class Tag extends JLabel implements ColorPropagatingPanel.Colourable {
	}

	@Test
	public void backgroundReachesNestedPanelsAndColourables() {
		ColorPropagatingPanel panel = new ColorPropagatingPanel(new BorderLayout());
		JPanel inner = new JPanel();
		JCheckBox box = new JCheckBox();
		JButton button = new JButton();
		Tag tag = new Tag();
		inner.add(box);
		inner.add(button);
		panel.add(inner);
		panel.add(tag, BorderLayout.NORTH);

		panel.setBackground(Color.ORANGE);
		assertEquals(Color.ORANGE, inner.getBackground());
		assertEquals(Color.ORANGE, box.getBackground());
		assertEquals(Color.ORANGE, tag.getBackground());
		// Buttons keep their own background, even inside a nested panel.
		assertNotEquals(Color.ORANGE, button.getBackground());
	}

	@Test
	public void fitImagePanelScalesKeepingAspect() {
		BufferedImage red = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 10, 10);
		g.dispose();

		FitImagePanel panel = new FitImagePanel();
		panel.setBackground(Color.WHITE);
		panel.setImage(red);
		panel.setSize(100, 50);
		BufferedImage out = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
		g = out.createGraphics();
		panel.paint(g);
		g.dispose();

		// a centred 50 x 50 square
		assertEquals(Color.RED.getRGB(), out.getRGB(27, 2));
		// A 10 x 10 image in a 100 x 50 panel scales by 5, limited by the height, to 50 x 50 at x
		// 25 to 74. These points sit just inside and just outside that square.
		assertEquals(Color.RED.getRGB(), out.getRGB(72, 47));
		assertEquals(Color.WHITE.getRGB(), out.getRGB(22, 25));
		assertEquals(Color.WHITE.getRGB(), out.getRGB(78, 25));
	}
}
