package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.WorkInfo;

/**
 * Text protocol P00; the other text protocols extend it. The id is the class name, and a device
 * speaks it when it answers QPI with "(PI" and the id without its leading "P" ("(PI00", "(PIMV").
 */
public class P00 implements IProtocol {

	public String getProtocolID() {
		return getClass().getSimpleName();
	}

	/**
	 * A battery test may start only while the UPS runs on line power.
	 */
	public boolean isCouldExcuteBatteryTest(WorkInfo workInfo) {
		return "Line mode".equals(workInfo.getWorkMode());
	}

	public boolean isMatch(CommunicateHandlerInterface handler, String protocolAnswer) {
		return ("(PI" + getProtocolID().substring(1)).equals(protocolAnswer);
	}
}
