package utils.swing.customlaf;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.UIManager;

import org.junit.Test;

/**
 * Runs in its own JVM: the scaling is forced before SimpleHelpFrame loads.
 */
public class ScalingTest {

	@Test
	public void testScaling200DoublesSizes() {
		assertEquals(7, SimpleHelpLookAndFeel.scale(7));
		ScalingUtil.forceScalingPercentage(200);
		SimpleHelpFrame.setLnf();
		assertFalse(SimpleHelpFrame.failedToLoad());

		Insets doubled = new Insets(2, 4, 6, 8);
		assertEquals(doubled, new ScaledInsets(1, 2, 3, 4));
		assertEquals(doubled, SHBorderFactory.createEmptyBorder(1, 2, 3, 4).getBorderInsets());
		assertEquals(doubled, SHBorderFactory.createMatteBorder(1, 2, 3, 4, Color.RED).getBorderInsets());
		assertEquals(new Insets(6, 6, 6, 6), SHBorderFactory.createLineBorder(Color.RED, 3).getBorderInsets(null));
		assertEquals(new ScaledFlowLayout(2).getHgap(), 10);
		assertEquals(32, UIManager.getInt("ScrollBar.width"));
		// SHStyle and the icons load after setScaling, so they are scaled too.
		assertEquals(60, SHStyle.ROW_HEIGHT);
		assertEquals(24f, SHStyle.normalFont.getSize2D(), 0f);
		assertEquals(32, new SHCheckBoxIcon().getIconWidth());
		// An explicit percentage applies although loading SimpleHelpFrame already set the look and feel.
		SimpleHelpFrame.setLnf(150);
		assertEquals(24, UIManager.getInt("ScrollBar.width"));
	}
}
