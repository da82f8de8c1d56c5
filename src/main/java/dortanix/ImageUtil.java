/*
 * Loads an image from the classpath, returning null and printing a message or stack trace when the
 * resource is missing or cannot be read.
 */
package dortanix;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ImageUtil {
	public static Image load(String name) {
		try {
			// The leading slash resolves the name from the classpath root, not from this class's
			// package.
			InputStream resourceAsStream = ImageUtil.class.getResourceAsStream("/"+name);
			if(resourceAsStream == null){
				System.out.println("[ImageUtil] Unable to load image as resource '" + name + "'");
				return null;
			}
			try (InputStream in = resourceAsStream) {
				return ImageIO.read(new BufferedInputStream(in));
			}
		}
		catch (Exception x) {
			x.printStackTrace();
		  	return null;
		}
	}
}
