package utils.swing.icons.colorproviders;

import java.awt.Color;

/**
 * Supplies the colours of progress rings; value is the progress from 0 to 1, which an
 * implementation may ignore.
 */
public interface ColorProvider {

	public Color nextColor(double value);

	public Color nextBackgroundColor(double value);
}
