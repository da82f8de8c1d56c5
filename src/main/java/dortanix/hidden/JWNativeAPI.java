package dortanix.hidden;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.win32.W32APIOptions;

/**
 * Windows calls made through JNA. Only usable on Windows; kernel32 is loaded on first use.
 */
public class JWNativeAPI
{
	private static final JWNativeAPI INSTANCE = new JWNativeAPI();

	/**
	 * jna-platform's Kernel32 plus the one function it does not map.
	 */
	private interface SessionKernel32 extends Kernel32
	{
		SessionKernel32 LIB = Native.load("kernel32", SessionKernel32.class, W32APIOptions.DEFAULT_OPTIONS);

		int WTSGetActiveConsoleSessionId();
	}

	private JWNativeAPI()
	{
	}

	public static JWNativeAPI getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @return the session ID attached to the physical console, or -1 (0xFFFFFFFF) when there is none
	 */
	public int getTsConsoleSessionId()
	{
		return SessionKernel32.LIB.WTSGetActiveConsoleSessionId();
	}
}
