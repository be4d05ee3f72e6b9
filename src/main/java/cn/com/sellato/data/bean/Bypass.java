/*
 * Four bypass limits kept as strings exactly as given: no number format, unit or low-below-high
 * order is checked here, so a caller comparing them must parse them first.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Bypass voltage and frequency limits.
 */
public class Bypass implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All four are null until set.
	 */
	private String lowVoltage;
	private String highVoltage;
	private String lowFrequency;
	private String highFrequency;

	public String getLowVoltage() {
		return lowVoltage;
	}

	public void setLowVoltage(String lowVoltage) {
		this.lowVoltage = lowVoltage;
	}

	public String getHighVoltage() {
		return highVoltage;
	}

	public void setHighVoltage(String highVoltage) {
		this.highVoltage = highVoltage;
	}

	public String getLowFrequency() {
		return lowFrequency;
	}

	public void setLowFrequency(String lowFrequency) {
		this.lowFrequency = lowFrequency;
	}

	public String getHighFrequency() {
		return highFrequency;
	}

	public void setHighFrequency(String highFrequency) {
		this.highFrequency = highFrequency;
	}
}
