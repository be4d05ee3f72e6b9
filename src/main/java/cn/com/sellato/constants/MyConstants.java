package cn.com.sellato.constants;

import java.util.UUID;

/**
 * Constants of the running system: the OS flags (from os.name), the display names the services
 * hand out and the customization id ("" when none).
 */
public class MyConstants {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	public static final boolean IS_OS_WINDOWS = OS_NAME.startsWith("windows");

	public static final boolean IS_OS_LINUX = OS_NAME.startsWith("linux");

	public static final boolean IS_OS_SOLARIS = OS_NAME.startsWith("sunos") || OS_NAME.startsWith("solaris");

	public static final boolean IS_OS_MAC = OS_NAME.startsWith("mac");

	public static final boolean IS_OS_MAC_OSX = OS_NAME.startsWith("mac os x");

	/**
	 * The customer (display) name SystemService.getCustomer returns.
	 */
	public static final String VIEWPOWER_NAME = "UPS Monitor";

	/**
	 * The device selection SystemService.getDeviceSelect returns; none by default.
	 */
	public static final String SELECT_DEVICE = "";

	/**
	 * The customization id the processors compare with; none by default.
	 */
	public static final String Customized = "";

	/**
	 * A new token for SystemEnv's refresh fields, so a reader sees that the tree changed.
	 */
	public static String getRefreshTree() {
		return UUID.randomUUID().toString();
	}
}
