/* Stand-in for the Windows shutdown library (outside native code): it only logs, never shuts down. */
package wintools;

import org.apache.log4j.Logger;

import cn.com.sellato.work.ShutdownInterface;

public class WinShutdown implements ShutdownInterface {
	private static final Logger logger = Logger.getLogger(WinShutdown.class);

	public void shutdownOS() {
		logger.info("Shutdown of Windows asked (stand-in: not done)");
	}

	public void suspendOS() {
		logger.info("Suspend of Windows asked (stand-in: not done)");
	}

	public void beep(int type) {
		logger.info("Beep " + type);
	}
}
