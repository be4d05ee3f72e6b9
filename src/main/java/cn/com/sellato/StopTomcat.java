package cn.com.sellato;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.tomcat.Cmd;

/**
 * Stops the web server with the stop call of the running system.
 */
public class StopTomcat extends Thread {
	public void run() {
		if (MyConstants.IS_OS_WINDOWS) {
			Cmd.stopserverinapp();
		} else if (MyConstants.IS_OS_MAC) {
			Cmd.stopTomcatServerMac();
		} else {
			Cmd.stopTomcatServerLinux();
		}
	}
}
