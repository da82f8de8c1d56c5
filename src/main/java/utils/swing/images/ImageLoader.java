package utils.swing.images;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from the classpath and keeps them, so each path is read once.
 */
public class ImageLoader {

	private static final Map<String, Icon> icons = new HashMap<String, Icon>();
	private static final Map<String, Icon> disabledIcons = new HashMap<String, Icon>();

	/**
	 * The path is a classpath resource, with or without its leading "/". Null when it is missing.
	 */
	public static Icon getImageIcon(String path) {
		synchronized (icons) {
			if (icons.containsKey(path)) {
				return icons.get(path);
			}
			URL url = ImageLoader.class.getResource(path.startsWith("/") ? path : "/" + path);
			Icon icon = url == null ? null : new ImageIcon(url);
			icons.put(path, icon);
			return icon;
		}
	}

	/**
	 * A greyed copy of {@link #getImageIcon(String)}; null when the image is missing.
	 */
	public static Icon getImageIconDisabled(String path) {
		synchronized (disabledIcons) {
			if (disabledIcons.containsKey(path)) {
				return disabledIcons.get(path);
			}
			ImageIcon icon = (ImageIcon) getImageIcon(path);
			Icon disabled = icon == null ? null : new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
			disabledIcons.put(path, disabled);
			return disabled;
		}
	}
}
