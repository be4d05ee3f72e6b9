package cn.com.sellato;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.tomcat.Cmd;

/**
 * Starts the web server with the start call of the running system.
 */
public class StartTomcat extends Thread {
	public void run() {
		if (MyConstants.IS_OS_WINDOWS) {
			Cmd.startserverinapp();
		} else if (MyConstants.IS_OS_MAC) {
			Cmd.startTomcatServerMac();
		} else {
			Cmd.startTomcatServerLinux();
		}
	}
}
