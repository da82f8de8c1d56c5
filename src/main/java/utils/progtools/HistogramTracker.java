package utils.progtools;

import java.text.DecimalFormat;

/**
 * Counts measurements into buckets whose upper limits grow exponentially.
 */
public class HistogramTracker {

	/**
	 * Top limit of each bucket (inclusive), where should be 1 more value than number of buckets.
	 */
	public int[] limits;

	/**
	 * Count of measurements under each limit.
	 */
	public long[] vals;

	Object LOCK = new Object();

	
	/**
	 * Creates a histogram distributed exponentially between two limits.
	 * @param steps
	 * @param min
	 * @param max
	 */
	public HistogramTracker(int steps, int min, int max) {
		limits = new int[steps + 1];
		vals = new long[steps + 1];
		// min must be non-zero and steps above 1. For (10, 50, 20000) the ratio is 400 and the
		// step about 1.946, so limits[9] is about 20000 and limits[10] about 38900.
		double exponent = Math.pow((double) max / min, 1.0 / (steps - 1));
		double val = min;
		for (int i = 0; i < steps + 1; i++) {
			limits[i] = (int) val;
			val *= exponent;
		}
	}

	private HistogramTracker() {
	}

	public HistogramTracker cloneSelf() {
		HistogramTracker buckets = new HistogramTracker();
		buckets.limits = limits.clone();
		buckets.vals = vals.clone();
		return buckets;
	}

	public void clear() {
		synchronized (LOCK) {
			for (int i = 0; i < vals.length; i++) {
				vals[i] = 0;
			}
		}
	}

	public String getReadout(String prefix, boolean header, boolean data) {
		StringBuffer sb = new StringBuffer();
		if (header) {
			sb.append("  " + prefix + " Bands:");
			DecimalFormat dfMs = new DecimalFormat("000");
			DecimalFormat df = new DecimalFormat("#.0");
			for (int i=0; i < limits.length; i++) {
				int num = limits[i];
				// The last band is the catch-all and is shown as ">>>".
				if (i == limits.length - 1) {
					sb.append(">>>");
				} else {
					// Limits under 1000 show as three-digit ms, under 10000 as seconds with one
					// decimal, above that as whole seconds.
					if (num < 1000)
						sb.append(dfMs.format(num) + "|");
					else {
						if (num < 10000)
							sb.append(df.format(num / 1000d) + "|");
						else
							sb.append((num / 1000) + "s|");
					}
				}
			}
			sb.append("\n");
		}
		if (data) {
			// normalize values to percentages, capped at 99
			double total = 0;
			for (int i=0; i < vals.length; i++)
				total += vals[i];
			// With no measurements, total is 0 and frac is infinite, so only the label is printed.
			double frac = 100.0 / total;
			DecimalFormat df = new DecimalFormat("0");
			sb.append("  " + prefix + " Vals :");
			if (!Double.isNaN(frac) && !Double.isInfinite(frac)) {
				for (int i=0; i < vals.length; i++) {
					double pc = frac * vals[i];
					if (pc == 0)
						sb.append("    ");
					else {
						// Capped at 99 so every cell is four characters wide, the same width as an
						// empty cell.
						String str = df.format(Math.min(99, pc));
						if (str.length() == 1)
							sb.append(" " + str + "% ");
						else
							sb.append(str + "% ");
					}
				}
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	public void measured(long rtt) {
		for (int i=0; i < limits.length; i++) {
			// The first bucket whose inclusive limit is at least rtt takes the count. Larger
			// values fall through to the last bucket.
			if (rtt <= limits[i]) {
				/*
				 * In the range for this bucket, count +1.
				 */
				synchronized (LOCK) {
					vals[i]++;
				}
				return;
			}
		}
		synchronized (LOCK) {
			vals[vals.length - 1]++;
		}
	}

	public static void main(String[] args) throws Exception {
		HistogramTracker ht = new HistogramTracker(10, 50, 20000);
		ht.measured(10);
		ht.measured(102);
		ht.measured(1032);
		ht.measured(104);
		ht.measured(10);
		ht.measured(1023323);
		ht.measured(1230);
		ht.measured(140);
		System.out.println(ht.getReadout("Test", true, true));

	}

}
