/*
 * Gives password fields an echo character chosen by platform and a height of at least the shared
 * text-field height.
 */
package utils.swing.customlaf;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

import utils.ostools.OS;

public class SHPasswordFieldUI extends BasicPasswordFieldUI {
	public static ComponentUI createUI(JComponent c) {
		return new SHPasswordFieldUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);

		JPasswordField field = (JPasswordField) c;

		// Unicode U+2022 bullet on macOS, U+25CF black circle elsewhere.
		if (OS.isMacOS()) {
			field.setEchoChar('\u2022');
		} else {
			field.setEchoChar('\u25CF');
		}

	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);

		// Height is only raised, never lowered; the width is the basic UI's.
		d.height = Math.max(d.height, SHUI.TEXT_FIELD_HEIGHT);

		return d;
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		// The minimum is derived from the basic preferred size, so it matches what
		// getPreferredSize returns.
		Dimension d = super.getPreferredSize(c);

		d.height = Math.max(d.height, SHUI.TEXT_FIELD_HEIGHT);

		return d;
	}

}
