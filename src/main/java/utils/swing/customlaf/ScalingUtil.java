package utils.swing.customlaf;

import java.awt.Toolkit;

import utils.ostools.OS;

public class ScalingUtil {

	private static final int NO_SCALING_DPI = 96;
	/**
	 * Zero or below means no override, so the DPI is detected instead.
	 */
	private static int scalingPercentageOverride = -1;
	
	public static int detectScalingPercetange() {
		
		if (scalingPercentageOverride > 0)
			return scalingPercentageOverride;
		
		try {
			if (OS.isMacOS()) {
				return 100;
			}
		    int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
		    	    	
		    System.out.println("[ScalingUtil] Detected DPI of " + dpi);
	
	    	// Percentage relative to 96 DPI: 120 DPI gives 125, 144 DPI gives 150, and 100 DPI
	    	// truncates to 104.
	    	return (dpi * /* percentage */ 100) / NO_SCALING_DPI;	    
		}
		catch (Throwable t) {
	    	System.out.println("[ScalingUtil] Unable to detect scaling factor (" + t.getClass().getName() + " - " + t.getMessage() + ")");
			return 100;
		}
	}
	
	/**
	 * Forces autoscaling, which will then ignore any scaling
	 * performed by the system and set it manually (to the definite
	 * exclusion of any settings returned by {@link #detectScalingPercetange()})
	 */
	public static void forceScalingPercentage(int scalingPercentage) {
		scalingPercentageOverride = scalingPercentage;
	}
}
