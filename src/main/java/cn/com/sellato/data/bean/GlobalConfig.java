/*
 * Holds the program-wide settings as a plain mutable bean. A new instance carries the initial
 * value shown on each field, and every setter simply overwrites its field with whatever it
 * receives. The fixed serialVersionUID keeps serialized instances readable as long as the field
 * layout stays compatible.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Settings of the program, wrapped from the GlobalConfig.* keys of the main settings file.
 */
public class GlobalConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String language = "en_US";
	private String portName = "";
	/**
	 * Holds ModBusConfig.toString entries joined end to end, each ending in ';', such as
	 * "COM1,9600,8,1,0,1;COM2,19200,8,1,0,2;". It starts empty, and no parsing happens in this
	 * class.
	 */
	private String modBusComConfig = "";
	private String modbusPassword = "1234";
	/**
	 * The int settings below take any value through their setters, zero and negative included;
	 * this class does no range check.
	 */
	private int reconnectCount = 3;
	private int dataRecordInterval = 60;
	private int dataLimit = 100000;
	private int eventLimit = 10000;
	private int batteryLifetime = 24;
	private int batteryWarnInterval = 24;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getModBusComConfig() {
		return modBusComConfig;
	}

	public void setModBusComConfig(String modBusComConfig) {
		this.modBusComConfig = modBusComConfig;
	}

	public String getModbusPassword() {
		return modbusPassword;
	}

	public void setModbusPassword(String modbusPassword) {
		this.modbusPassword = modbusPassword;
	}

	public int getReconnectCount() {
		return reconnectCount;
	}

	public void setReconnectCount(int reconnectCount) {
		this.reconnectCount = reconnectCount;
	}

	public int getDataRecordInterval() {
		return dataRecordInterval;
	}

	public void setDataRecordInterval(int dataRecordInterval) {
		this.dataRecordInterval = dataRecordInterval;
	}

	public int getDataLimit() {
		return dataLimit;
	}

	public void setDataLimit(int dataLimit) {
		this.dataLimit = dataLimit;
	}

	public int getEventLimit() {
		return eventLimit;
	}

	public void setEventLimit(int eventLimit) {
		this.eventLimit = eventLimit;
	}

	public int getBatteryLifetime() {
		return batteryLifetime;
	}

	public void setBatteryLifetime(int batteryLifetime) {
		this.batteryLifetime = batteryLifetime;
	}

	public int getBatteryWarnInterval() {
		return batteryWarnInterval;
	}

	public void setBatteryWarnInterval(int batteryWarnInterval) {
		this.batteryWarnInterval = batteryWarnInterval;
	}
}
