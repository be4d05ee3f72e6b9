/* Stand-in for an outside utility library: the constants the code reads. */
package cn.com.voltronic.util;

public class Constants {
	public static final boolean IS_OS_LINUX = System.getProperty("os.name").toLowerCase().startsWith("linux");
}
