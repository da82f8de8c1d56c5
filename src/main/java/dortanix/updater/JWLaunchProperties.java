package dortanix.updater;

/**
 * The launch properties of this process: system properties of the same name (e.g.
 * -Dlaunch_expect_appname=MyApp).
 */
public class JWLaunchProperties
{
	/**
	 * @return the property, or "" when it is not set
	 */
	public static String getProperty(String key)
	{
		return System.getProperty(key, "");
	}
}
