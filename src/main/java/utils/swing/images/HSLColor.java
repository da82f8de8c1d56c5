package utils.swing.images;

import java.awt.Color;

/**
 * A colour in hue (0-360), saturation (0-100) and lightness (0-100), from which adjusted RGB
 * colours are made. The alpha of the original colour is kept.
 */
public class HSLColor {

	private final float hue;
	private final float saturation;
	private final float lightness;
	private final int alpha;

	public HSLColor(Color rgb) {
		float r = rgb.getRed() / 255f;
		float g = rgb.getGreen() / 255f;
		float b = rgb.getBlue() / 255f;
		float max = Math.max(r, Math.max(g, b));
		float min = Math.min(r, Math.min(g, b));
		float h = 0;
		float s = 0;
		float l = (max + min) / 2;

		if (max != min) {
			float delta = max - min;
			if (max == r) {
				h = (60 * (g - b) / delta + 360) % 360;
			}
			else if (max == g) {
				h = 60 * (b - r) / delta + 120;
			}
			else {
				h = 60 * (r - g) / delta + 240;
			}
			s = l <= 0.5f ? delta / (max + min) : delta / (2 - max - min);
		}

		hue = h;
		saturation = s * 100;
		lightness = l * 100;
		alpha = rgb.getAlpha();
	}

	/**
	 * The same hue and lightness with the given saturation; 0 gives the grey of equal lightness.
	 */
	public Color adjustSaturation(float s) {
		return toRGB(hue, s, lightness);
	}

	/**
	 * Lightness times (100 + percent) / 100, kept within 0 to 100: negative is darker, positive
	 * lighter.
	 */
	public Color adjustTone(float percent) {
		float l = Math.max(0f, Math.min(100f, lightness * (100f + percent) / 100f));
		return toRGB(hue, saturation, l);
	}

	private Color toRGB(float h, float s, float l) {
		h = (h % 360) / 360f;
		s /= 100f;
		l /= 100f;

		float q = l < 0.5f ? l * (1 + s) : (l + s) - (s * l);
		float p = 2 * l - q;

		int r = Math.round(hueToRGB(p, q, h + 1f / 3) * 255);
		int g = Math.round(hueToRGB(p, q, h) * 255);
		int b = Math.round(hueToRGB(p, q, h - 1f / 3) * 255);

		return new Color(r, g, b, alpha);
	}

	private static float hueToRGB(float p, float q, float h) {
		if (h < 0) {
			h += 1;
		}
		if (h > 1) {
			h -= 1;
		}
		if (6 * h < 1) {
			return p + ((q - p) * 6 * h);
		}
		if (2 * h < 1) {
			return q;
		}
		if (3 * h < 2) {
			return p + ((q - p) * 6 * ((2f / 3) - h));
		}
		return p;
	}
}
