package utils.switches;

/**
 * Behaviour switches, read when the classes that use them load.
 */
public class Switches {
	public static boolean SH_1839_odThreadPoolReuseThreads = true;
	public static boolean SH_1839_odThreadPoolNoSetPriority = false;
	public static boolean SH_2018_printAllPoolAlerts = false;
}
