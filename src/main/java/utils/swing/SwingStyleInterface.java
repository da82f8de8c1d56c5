package utils.swing;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Wrapper class for utils that need special assets for display, theming
 *
 */
public abstract class SwingStyleInterface {
	public abstract Color getBorderColor();

	public abstract Color getExampleTextColor();

	/**
	 * Icons are looked up by resource path. The disabled variant takes the same path.
	 */
	public abstract Icon getImageIcon(String resourceImagePath);

	/**
	 * gets a disabled version of the image, e.g. for a toolbar button
	 * 
	 * @param resourceImagePath
	 * @return the disabled icon
	 */
	public abstract Icon getDisabledImageIcon(String resourceImagePath);
}
