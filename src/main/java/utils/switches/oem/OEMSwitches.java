package utils.switches.oem;

/**
 * Branding switches. Set them before the look and feel classes load.
 */
public class OEMSwitches {
	public static boolean DARK_THEME = false;
}
