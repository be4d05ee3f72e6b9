package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * SMS modem settings, wrapped from the SmsInfo.* keys; bit is the modem's baud rate.
 */
public class SmsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comPort = "NONE";
	private String bit = "9600";
	private String mobileNums = "";

	public String getComPort() {
		return comPort;
	}

	public void setComPort(String comPort) {
		this.comPort = comPort;
	}

	public String getBit() {
		return bit;
	}

	public void setBit(String bit) {
		this.bit = bit;
	}

	public String getMobileNums() {
		return mobileNums;
	}

	public void setMobileNums(String mobileNums) {
		this.mobileNums = mobileNums;
	}
}
