package utils.progtools;

public class JavaVersionUtil {
	/**
	 * Java 8 and older report their specification version as "1.x".
	 */
	public static boolean isJava9OrLater() {
		return !System.getProperty("java.specification.version", "").startsWith("1.");
	}
}
