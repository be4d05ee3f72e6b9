package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.communicate.ModbusHandler;
import cn.com.sellato.data.bean.WorkInfo;

/**
 * The Modbus UPS's protocol, id "MODBUS": a device on a Modbus handler whose unit type register
 * (4818) can be read.
 */
public class PTaurus implements IProtocol {

	public String getProtocolID() {
		return "MODBUS";
	}

	public boolean isCouldExcuteBatteryTest(WorkInfo workInfo) {
		return workInfo.isCanBatteryTest();
	}

	public boolean isMatch(CommunicateHandlerInterface handler, String protocolAnswer) {
		if (!(handler instanceof ModbusHandler)) {
			return false;
		}
		try {
			((ModbusHandler) handler).readMultipleRegisters(4818, 1);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
