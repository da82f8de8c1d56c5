package utils.swing.customlaf;

import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.UIManager;

import org.junit.Test;

import utils.switches.oem.OEMSwitches;

/**
 * Runs in its own JVM: DARK_THEME is set before the look and feel classes load.
 */
public class DarkThemeTest {

	@Test
	public void testDarkThemeGivesTheDarkPalette() {
		OEMSwitches.DARK_THEME = true;
		ScalingUtil.forceScalingPercentage(100);
		SimpleHelpFrame.setLnf();
		assertFalse(SimpleHelpFrame.failedToLoad());

		assertEquals(new Color(31, 31, 33), SHStyle.PANEL_BACKGROUND_LIGHT);
		assertEquals(SHUI.BUTTON_BLUE.top, SHStyle.ROW_SELECTION_BACKGROUND);
		assertEquals(new Color(240, 240, 240), SHUI.SCROLL_BUTTON_ARROW);
		assertEquals(new Color(119, 117, 116), SHUI.BUTTON_NORMAL.top);
		Color panel = UIManager.getColor("Panel.background");
		assertTrue(panel.getRed() < 64 && panel.getGreen() < 64 && panel.getBlue() < 64);
		// SHStyle loaded after the install, so it read this look and feel's panel colour.
		assertEquals(panel, SHStyle.ROUNDRECTBORDER_INV.getFillColor());
		assertEquals(SHStyle.PANEL_BACKGROUND_WHITE, UIManager.getColor("ComboBox.background"));
	}
}
