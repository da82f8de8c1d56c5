/*
 * Looks up a key in the default-locale messages bundle; a missing bundle or key gives the key
 * between exclamation marks, such as !title!.
 */
package utils.translation;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UtilMessages {
	private static final String BUNDLE_NAME = "utils.translation.messages"; //$NON-NLS-1$

	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
