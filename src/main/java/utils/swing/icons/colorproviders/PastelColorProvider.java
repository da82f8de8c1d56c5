/*
 * Makes random light-to-mid colours with each channel drawn on its own. Foreground and background
 * come from the same generator.
 */
package utils.swing.icons.colorproviders;

import java.awt.Color;
import java.util.Random;

public class PastelColorProvider extends StaticColorProvider {

	private Random r;

	public PastelColorProvider() {
		this(new Random());
	}

	public PastelColorProvider(Random r) {
		this.r = r;
	}

	/**
	 * Equal hash codes give the same seed, so they repeat the same colour sequence.
	 */
	public PastelColorProvider(String text) {
		this.r = new Random(text.hashCode());
	}

	@Override
	public Color produceNextColor() {
		return new Color(col(), col(), col());
	}

	@Override
	protected Color produceNextBackgroundColor() {
		return produceNextColor();
	}

	private int col() {
		// nextInt(150) yields 0 to 149, so each channel falls between 80 and 229.
		return 80 + r.nextInt(150);
	}

}
