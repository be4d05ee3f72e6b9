package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;

/**
 * Holds the adapter StartMain fills, for the port scan.
 */
public class MonitorProcesserManager {

	private static MonitorAdpater adpater;

	public static void setMonitorAdpater(MonitorAdpater monitorAdpater) {
		adpater = monitorAdpater;
	}

	/**
	 * The processor for the device on handler, null when no registered protocol matches.
	 */
	public static MonitorProcessor getMonitorProcesser(CommunicateHandlerInterface handler) {
		return adpater.getMonitorProcesser(handler);
	}
}
