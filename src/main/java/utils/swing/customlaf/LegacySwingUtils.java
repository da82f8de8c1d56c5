/*
 * Draws plain text and text with an underlined character for custom look-and-feel painting across
 * Java versions. On Java 9 or later it calls the public BasicGraphicsUtils methods by reflection.
 * Otherwise, or if that call fails, it falls back to the internal sun.swing.SwingUtilities2
 * methods.
 */
package utils.swing.customlaf;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import sun.swing.SwingUtilities2;

import utils.progtools.JavaVersionUtil;

public class LegacySwingUtils {

	public static void drawString(JComponent c,
			Graphics g,
			String text, 
			int x,
			int y) {

		if (JavaVersionUtil.isJava9OrLater()) {
			try {
				// looked up reflectively so the class still compiles against older JDKs
				Method drawString = BasicGraphicsUtils.class.getDeclaredMethod(
					"drawString",
					JComponent.class,
					Graphics2D.class,
					String.class,
					float.class,
					float.class);
				// Reflection widens the int coordinates to the float parameters. If g is not a
				// Graphics2D, invoke throws, the trace is printed, and the fallback below draws
				// instead.
				drawString.invoke(null, c, g, text, x, y);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		SwingUtilities2.drawString(c, g, text, x, y);
	}

	public static FontMetrics getFontMetrics(JComponent c, Graphics g) {
		// The component's own font is preferred; g's font is used only when c is null.
		if (c != null) {
			return c.getFontMetrics(c.getFont());
		}
		return g.getFontMetrics(g.getFont());
	}

	public static void drawStringUnderlineCharAt(JComponent c,
			Graphics g, 
			String text, 
			int underlinedIndex,
			int x, 
			int y) {

		if (JavaVersionUtil.isJava9OrLater()) {
			try {
				// looked up reflectively so the class still compiles against older JDKs
				Method drawStringUnderlineCharAt = BasicGraphicsUtils.class.getDeclaredMethod(
					"drawStringUnderlineCharAt",
					JComponent.class,
					Graphics2D.class,
					String.class,
					int.class,
					float.class,
					float.class);
				drawStringUnderlineCharAt.invoke(null, c, g, text, underlinedIndex, x, y);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		SwingUtilities2.drawStringUnderlineCharAt(c, g, text, underlinedIndex, x, y);
	}

}
