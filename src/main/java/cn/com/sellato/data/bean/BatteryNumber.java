/*
 * Serializable holder of battery make-up values with plain getters and setters and no checks: the
 * counts are ints, and the other settings are strings stored as given without parsing.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Battery make-up: batn batteries in series, batgn battery groups (text protocols); the Modbus UPS's
 * battery settings.
 */
public class BatteryNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * batn and batgn are 0 until set, so an unset count reads the same as a count of zero.
	 */
	private int batn;
	private int batgn;
	/**
	 * The String fields start null and accept any text, so code that parses or displays them must
	 * handle null and malformed values.
	 */
	private String batteryVBooster;
	private int batNumber;
	private String batCapacity;
	private String batLifetime;
	private String batteriesInstalled;
	private String commonBatteries;

	public int getBatn() {
		return batn;
	}

	public void setBatn(int batn) {
		this.batn = batn;
	}

	public int getBatgn() {
		return batgn;
	}

	public void setBatgn(int batgn) {
		this.batgn = batgn;
	}

	public String getBatteryVBooster() {
		return batteryVBooster;
	}

	public void setBatteryVBooster(String batteryVBooster) {
		this.batteryVBooster = batteryVBooster;
	}

	/**
	 * batNumber is separate from batn; neither setter updates the other.
	 */
	public int getBatNumber() {
		return batNumber;
	}

	public void setBatNumber(int batNumber) {
		this.batNumber = batNumber;
	}

	public String getBatCapacity() {
		return batCapacity;
	}

	public void setBatCapacity(String batCapacity) {
		this.batCapacity = batCapacity;
	}

	public String getBatLifetime() {
		return batLifetime;
	}

	public void setBatLifetime(String batLifetime) {
		this.batLifetime = batLifetime;
	}

	public String getBatteriesInstalled() {
		return batteriesInstalled;
	}

	public void setBatteriesInstalled(String batteriesInstalled) {
		this.batteriesInstalled = batteriesInstalled;
	}

	public String getCommonBatteries() {
		return commonBatteries;
	}

	public void setCommonBatteries(String commonBatteries) {
		this.commonBatteries = commonBatteries;
	}
}
