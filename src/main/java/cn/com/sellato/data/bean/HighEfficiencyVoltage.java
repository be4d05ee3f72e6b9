/*
 * Pairs an upper and a lower voltage limit as strings, with no parsing and no check that low is
 * below high; both are null until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * High-efficiency mode voltage limits.
 */
public class HighEfficiencyVoltage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String highVoltage;
	private String lowVoltage;

	public String getHighVoltage() {
		return highVoltage;
	}

	public void setHighVoltage(String highVoltage) {
		this.highVoltage = highVoltage;
	}

	public String getLowVoltage() {
		return lowVoltage;
	}

	public void setLowVoltage(String lowVoltage) {
		this.lowVoltage = lowVoltage;
	}
}
