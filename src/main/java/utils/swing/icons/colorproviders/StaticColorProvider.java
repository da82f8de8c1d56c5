/*
 * Base for colour providers that ignore the numeric value. Each public request returns the
 * override colour when one is set, and otherwise calls the subclass's produce method.
 */
package utils.swing.icons.colorproviders;

import java.awt.Color;

public abstract class StaticColorProvider implements ColorProvider {

	private Color overrideForeground = null;

	/**
	 * Null means no override, so backgrounds come from produceNextBackgroundColor().
	 */
	public Color overrideBackground = null;

	/**
	 * The value argument is ignored. The foreground override still applies, because this goes
	 * through nextColor().
	 */
	@Override
	public Color nextColor(final double value) {
		return nextColor();
	}

	@Override
	public Color nextBackgroundColor(final double value) {
		if (overrideBackground != null) {
			return overrideBackground;
		}
		return nextBackgroundColor();
	}

	public final Color nextColor() {
		if (overrideForeground != null) {
			return overrideForeground;
		}
		return produceNextColor();
	}

	protected final Color nextBackgroundColor() {
		if (overrideBackground != null) {
			return overrideBackground;
		}
		return produceNextBackgroundColor();
	}

	protected abstract Color produceNextColor();

	protected abstract Color produceNextBackgroundColor();

	public void setOverrideForeground(final Color overrideForeground) {
		this.overrideForeground = overrideForeground;
	}

	public void setOverrideBackground(final Color overrideBackground) {
		this.overrideBackground = overrideBackground;
	}

}
