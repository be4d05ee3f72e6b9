/*
 * Purchase and warranty record for one device, identified by deviceId, ptid and portName, with
 * plain getters and setters and no validation of dates or month counts.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Buy dates and warranties of a device and its battery; batteryLifetime is in months after batteryBuyDate.
 */
public class BuyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String deviceId;
	private String ptid;
	private String portName;
	/**
	 * The Date setters keep the caller's object rather than a copy, so changing that Date later
	 * changes this record; both dates are null until set.
	 */
	private Date upsBuyDate;
	private Date batteryBuyDate;
	/**
	 * The three int counts default to 0 and accept negatives; nothing here checks that a warranty
	 * or lifetime is positive.
	 */
	private int upsWarranty;
	private int batteryWarranty;
	private int batteryLifetime;
	/**
	 * usePrompt defaults to false.
	 */
	private boolean usePrompt;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public Date getUpsBuyDate() {
		return upsBuyDate;
	}

	public void setUpsBuyDate(Date upsBuyDate) {
		this.upsBuyDate = upsBuyDate;
	}

	public Date getBatteryBuyDate() {
		return batteryBuyDate;
	}

	public void setBatteryBuyDate(Date batteryBuyDate) {
		this.batteryBuyDate = batteryBuyDate;
	}

	public int getUpsWarranty() {
		return upsWarranty;
	}

	public void setUpsWarranty(int upsWarranty) {
		this.upsWarranty = upsWarranty;
	}

	public int getBatteryWarranty() {
		return batteryWarranty;
	}

	public void setBatteryWarranty(int batteryWarranty) {
		this.batteryWarranty = batteryWarranty;
	}

	public int getBatteryLifetime() {
		return batteryLifetime;
	}

	public void setBatteryLifetime(int batteryLifetime) {
		this.batteryLifetime = batteryLifetime;
	}

	public boolean isUsePrompt() {
		return usePrompt;
	}

	public void setUsePrompt(boolean usePrompt) {
		this.usePrompt = usePrompt;
	}
}
