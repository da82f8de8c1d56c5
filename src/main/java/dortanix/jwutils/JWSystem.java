package dortanix.jwutils;

/**
 * This app's name and version, read from the system properties jw.appname and jw.appversion.
 */
public class JWSystem
{
	/**
	 * @return the value of jw.appname, or "" when it is not set
	 */
	public static String getMyAppName()
	{
		return System.getProperty("jw.appname", "");
	}

	/**
	 * @return the value of jw.appversion, or "" when it is not set
	 */
	public static String getAppBundleVersion()
	{
		return System.getProperty("jw.appversion", "");
	}
}
