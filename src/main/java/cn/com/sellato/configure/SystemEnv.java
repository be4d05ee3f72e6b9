package cn.com.sellato.configure;

import cn.com.sellato.constants.MyConstants;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * State shared by the threads of the program.
 */
public class SystemEnv {

	/**
	 * Set to stop the worker threads; each counts itself in stoped when it ends.
	 */
	public static volatile boolean stopping = false;

	public static volatile int stoped = 0;

	/**
	 * Changed (MyConstants.getRefreshTree) whenever the local device list changes.
	 */
	public static volatile String refreshTree = MyConstants.getRefreshTree();

	public static volatile boolean refreshSearchingUPS = false;

	/**
	 * Changed whenever a search for other monitors ends.
	 */
	public static volatile String refreshSearchUPSTree = MyConstants.getRefreshTree();

	public static volatile boolean IS_TEST_MODE = false;

	public static void setTestMode(boolean value) {
		IS_TEST_MODE = value;
	}

	/**
	 * The first IPv4 address of an interface that is up and not loopback, else the address of the
	 * local host name, else 127.0.0.1.
	 */
	public static String getLocalHostAddress() {
		try {
			Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
			while (nets != null && nets.hasMoreElements()) {
				NetworkInterface net = nets.nextElement();
				if (!net.isUp() || net.isLoopback()) {
					continue;
				}
				Enumeration<InetAddress> addrs = net.getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}
}
