/*
 * Draws random colours from a fixed base colour. The up mode moves each channel toward 255 by one
 * shared random fraction, and the down mode scales each channel toward 0. Foreground and
 * background always use opposite modes, and colorUp decides which gets which.
 */
package utils.swing.icons.colorproviders;

import java.awt.Color;

public class HueColourProvider extends StaticColorProvider {

	private final boolean colorUp;

	private final Color base;

	public HueColourProvider(final Color brightBase) {
		this(brightBase, true);
	}

	public HueColourProvider(final Color brightBase, final boolean colorUp) {
		this.base = brightBase;
		this.colorUp = colorUp;
	}

	@Override
	protected Color produceNextColor() {
		if (colorUp) {
			return nextUpColor();
		}
		return nextDownColor();
	}

	protected Color nextUpColor() {
		final double rand = Math.random();
		// With base (30,30,30) and rand 0.5, each channel is 30 + 225 × 0.5 = 142, so every
		// channel stays between the base and 255.
		return new Color((int) (base.getRed() + (255 - base.getRed()) * rand),
				(int) (base.getGreen() + (255 - base.getGreen()) * rand), (int) (base.getBlue() + (255 - base.getBlue())
						* rand));
	}

	@Override
	protected Color produceNextBackgroundColor() {
		if (!colorUp) {
			return nextUpColor();
		}
		return nextDownColor();
	}

	protected Color nextDownColor() {
		final double rand = Math.random();
		// With base (30,30,30) and rand 0.5, the result is (15,15,15).
		return new Color((int) (base.getRed() * rand), (int) (base.getGreen() * rand),
				(int) (base.getBlue() * rand));
	}

	public static void main(final String[] args) {
		final HueColourProvider hcp = new HueColourProvider(new Color(30, 30, 30), false);
		for (int i = 0; i < 10; i++) {
			System.out.println("Background: " + hcp.nextBackgroundColor() + " Foreground: " + hcp.nextColor());
		}
	}

}
