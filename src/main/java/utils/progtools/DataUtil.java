package utils.progtools;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * This class provides helpful utility methods for dealing with data values.
 */
public class DataUtil {

	/**
	 * Binary units: 1024^3, 1024^2 and 1024 bytes.
	 */
	public static final long ONE_GB = 1073741824L;
	public static final long ONE_MB = 1048576L;
	public static final long ONE_KB = 1024L;

	/**
	 * Groups thousands and keeps at most one decimal, so 1.4648 formats as "1.5".
	 */
	private static final DecimalFormat spdf = new DecimalFormat(
			"###,###,###,###,###,##0.#");

	/**
	 * The percent format multiplies by 100, so 0.35 formats as "35%".
	 */
	private static final NumberFormat percentageFormat = NumberFormat
			.getPercentInstance();

	/**
	 * Returns the provided percentage value (0-1) as a percentage string
	 * formatted by the default locale's percent format, e.g. 35%.
	 * 
	 * @param percentage percentage value as a fraction i.e. range 0 to 1
	 * @return nice human string.
	 */
	public static String getSensiblePercentage(double percentage) {
		return percentageFormat.format(percentage);
	}

	/**
	 * Returns the provided percentage value (0-100) as a percentage string
	 * formatted by the default locale's percent format, e.g. 35%, 1%
	 * @param percentage integer percentage value i.e. range 0 to 100
	 * @return nice human string.
	 */
	public static String getSensiblePercentage(int percentage) {
		// Widened to double before dividing so that 35 becomes 0.35 rather than integer 0.
		double fraction = percentage;
		fraction /= 100.0;
		return percentageFormat.format(fraction);

	}

	/**
	 * Returns the provided speed value as a nicely formatted speed string with
	 * units e.g. 33Hz, 25.4MHz, etc.
	 * 
	 * @param speedHz speed in Hz - the raw value of a measured speed
	 * @return nice human string.
	 */
	public static String getSensibleSpeed(double speedHz) {
		String metric;
		if (speedHz < 1000) {
			metric = "Hz";
		} else {
			if (speedHz < Math.pow(1000, 2)) {
				metric = "KHz";
				speedHz /= 1000;
			} else {
				if (speedHz < Math.pow(1000, 3)) {
					metric = "MHz";
					speedHz /= Math.pow(1000, 2);
				} else {
					metric = "GHz";
					speedHz /= Math.pow(1000, 3);
				}
			}
		}
		// True only for whole values, which print via plain double concatenation: 3000 Hz gives
		// "3.0 KHz". 2500000 Hz is 2.5 and goes through spdf as "2.5 MHz".
		if (speedHz * 10 % 10 == 0) {
			return speedHz + " " + metric;
		}
		return spdf.format(speedHz) + " " + metric;
	}

	/**
	 * Converts a string into equivalent raw bytes when the input string is in the form e.g. 5B, 5KB, 24MB, etc.
	 * Plain numbers without units are taken as bytes.
	 * @param units String encoded bytes value.
	 * @return number of bytes, 0 on invalid null or empty units, minus 1 on undecodable text
	 */
	public static long getBytesWithUnit(String units) {
		if (units == null)
			return 0;
		// Lowercasing makes suffix matching case-insensitive. A string of only blanks trims to
		// empty and returns 0.
		units = units.toLowerCase().trim();
		if (units.length() == 0)
			return 0;
		try {
			// A plain number is tried first; the cast drops any fraction, so "5.9" gives 5.
			return (long) Double.parseDouble(units);
		} catch (Throwable e) {
		}
		// parse out true units
		long factor = 1;
		int unitsLength = 2;
		// Two-letter suffixes must be tested before single letters, because "kb" also ends with
		// "b".
		if (units.endsWith("kb"))
			factor = ONE_KB;
		else if (units.endsWith("mb"))
			factor = ONE_MB;
		else if (units.endsWith("gb"))
			factor = ONE_GB;
		else if (units.endsWith("tb"))
			factor = 1024L * 1024L * 1024L * 1024L;
		else if (units.endsWith("k")) {
			factor = ONE_KB;
			unitsLength = 1;
		} else if (units.endsWith("m")) {
			factor = ONE_MB;
			unitsLength = 1;
		} else if (units.endsWith("g")) {
			factor = ONE_GB;
			unitsLength = 1;
		} else if (units.endsWith("t")) {
			factor = 1024L * 1024L * 1024L * 1024L;
			unitsLength = 1;
		} else if (units.endsWith("b")) {
			unitsLength = 1;
		} else {
			System.out.println("[DataUtil] Unable to parse units '" + units
					+ "'");
			return -1;
		}
		// Only the first parse is caught, so a bad number before a valid suffix ("xkb") throws
		// NumberFormatException. "1.5 mb" gives 1.5 * 1048576 = 1572864.
		units = units.substring(0, units.length() - unitsLength).trim();
		return (long) (Double.parseDouble(units) * factor);
	}

	/**
	 * Returns the provided size value as a nicely formatted size string with
	 * units e.g. 400B, 1.4KB, etc.
	 * 
	 * @param sizeBytes size in bytes - the raw value of a measured size
	 * @return nice human string.
	 */
	public static String getSensibleSize(long sizeBytes) {
		double size = sizeBytes;
		String metric;
		if (size < 1024) {
			metric = "B";
		} else {
			if (size < Math.pow(1024, 2)) {
				metric = "KB";
				size /= 1024;
			} else {
				if (size < Math.pow(1024, 3)) {
					metric = "MB";
					size /= Math.pow(1024, 2);
				} else {
					metric = "GB";
					size /= Math.pow(1024, 3);
				}
			}
		}
		if (size * 10 % 10 == 0) {
			// The cast drops ".0", so 2048 bytes prints "2 KB". 1500 bytes is 1.4648 KB and prints
			// "1.5 KB". Anything from 1024^3 up stays in GB.
			return ((long) size) + " " + metric;
		}
		return spdf.format(size) + " " + metric;
	}

	/**
	 * Compares two integers i.e. return result like Integer.compare(x,y).
	 * 
	 * @param x
	 * @param y
	 * @return -1 0 1 (=< x y => )
	 */
	public static int compare(int x, int y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}

	/**
	 * Compares two long integers i.e. return result like Long.compare(x,y).
	 * 
	 * @param x
	 * @param y
	 * @return -1 0 1 (=< x y => )
	 */
	public static int compare(long x, long y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}
}
