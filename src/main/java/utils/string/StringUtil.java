package utils.string;

public class StringUtil {
	/**
	 * True for true, yes, 1 and on, in any case and with spaces around.
	 */
	public static boolean stringIsTrue(String s) {
		return matches(s, "true", "yes", "1", "on");
	}

	/**
	 * True for false, no, 0 and off, in any case and with spaces around.
	 */
	public static boolean stringIsFalse(String s) {
		return matches(s, "false", "no", "0", "off");
	}

	private static boolean matches(String s, String... words) {
		if (s == null)
			return false;
		String t = s.trim();
		for (String w : words)
			if (w.equalsIgnoreCase(t))
				return true;
		return false;
	}
}
