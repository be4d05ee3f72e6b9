package cn.com.sellato.communicate;

import cn.com.sellato.data.bean.WorkInfo;

/**
 * A UPS protocol: its id, whether a battery test may start now, and whether the device on a handler
 * speaks it. protocolAnswer is the device's answer to QPI, asked once per handler by MonitorAdpater
 * (null when the handler has no text commands).
 */
public interface IProtocol {

	public String getProtocolID();

	public boolean isCouldExcuteBatteryTest(WorkInfo workInfo);

	public boolean isMatch(CommunicateHandlerInterface handler, String protocolAnswer);
}
