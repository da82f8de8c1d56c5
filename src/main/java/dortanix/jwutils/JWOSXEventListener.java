package dortanix.jwutils;

/**
 * Receives URL open requests.
 */
public interface JWOSXEventListener
{
	void openURL(String url);
}
