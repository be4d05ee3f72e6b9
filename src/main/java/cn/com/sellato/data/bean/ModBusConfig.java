/*
 * Holds the serial line settings for one Modbus device and renders them as one entry of the
 * combined config string. baudRate, dataBit, stopBit, efficacy and machineId have defaults, while
 * comPort starts null.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Serial settings of one Modbus port; efficacy is the parity (gnu.io PARITY_*).
 */
public class ModBusConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comPort;
	private int baudRate = 9600;
	private int dataBit = 8;
	private int stopBit = 1;
	/**
	 * Defaults to 0, which gnu.io uses for PARITY_NONE.
	 */
	private int efficacy = 0;
	private int machineId = 1;

	public String getComPort() {
		return comPort;
	}

	public void setComPort(String comPort) {
		this.comPort = comPort;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public int getDataBit() {
		return dataBit;
	}

	public void setDataBit(int dataBit) {
		this.dataBit = dataBit;
	}

	public int getStopBit() {
		return stopBit;
	}

	public void setStopBit(int stopBit) {
		this.stopBit = stopBit;
	}

	public int getEfficacy() {
		return efficacy;
	}

	public void setEfficacy(int efficacy) {
		this.efficacy = efficacy;
	}

	public int getMachineId() {
		return machineId;
	}

	public void setMachineId(int machineId) {
		this.machineId = machineId;
	}

	/**
	 * One entry of GlobalConfig.modBusComConfig: "port,baud,dataBits,stopBits,parity,machineId;".
	 */
	public String toString() {
		// Fields are joined in declaration order with a trailing ';', so the defaults on port
		// "COM3" give "COM3,9600,8,1,0,1;". An unset comPort prints as "null".
		return comPort + "," + baudRate + "," + dataBit + "," + stopBit + "," + efficacy + "," + machineId + ";";
	}
}
