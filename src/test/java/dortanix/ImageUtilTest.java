/*
 * Checks that ImageUtil.load reads a classpath PNG 2 pixels wide and returns null for a name not
 * on the classpath.
 */
package dortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Image;

import org.junit.Test;

public class ImageUtilTest {
	@Test
	public void loadsClasspathPngAndGivesNullForMissingName() {
		Image img = ImageUtil.load("dortanix/tiny.png");
		assertEquals(2, img.getWidth(null));
		assertNull(ImageUtil.load("dortanix/missing.png"));
	}
}
