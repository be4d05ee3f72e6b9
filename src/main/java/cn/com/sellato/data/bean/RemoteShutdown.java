/*
 * Holds the settings for shutting down other computers as a mutable bean. It has three independent
 * boolean triggers that all start false, a battery-mode delay held as batteryModeTime (default 5)
 * and batteryModeSeconds (default 0), and the remote address list as one string that starts empty.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Shutdown of other computers, wrapped from the RemoteShutdown.* keys.
 */
public class RemoteShutdown implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean batteryMode;
	private int batteryModeTime = 5;
	/**
	 * The two delay fields are separate ints; neither is derived from or checked against the
	 * other.
	 */
	private int batteryModeSeconds;
	private boolean batteryLowLevel;
	private boolean batCapRemoteShutdown;
	/**
	 * Kept as one raw string; this class does no splitting and no address validation.
	 */
	private String remoteIps = "";

	public boolean isBatteryMode() {
		return batteryMode;
	}

	public void setBatteryMode(boolean batteryMode) {
		this.batteryMode = batteryMode;
	}

	public int getBatteryModeTime() {
		return batteryModeTime;
	}

	public void setBatteryModeTime(int batteryModeTime) {
		this.batteryModeTime = batteryModeTime;
	}

	public int getBatteryModeSeconds() {
		return batteryModeSeconds;
	}

	public void setBatteryModeSeconds(int batteryModeSeconds) {
		this.batteryModeSeconds = batteryModeSeconds;
	}

	public boolean isBatteryLowLevel() {
		return batteryLowLevel;
	}

	public void setBatteryLowLevel(boolean batteryLowLevel) {
		this.batteryLowLevel = batteryLowLevel;
	}

	public boolean isBatCapRemoteShutdown() {
		return batCapRemoteShutdown;
	}

	public void setBatCapRemoteShutdown(boolean batCapRemoteShutdown) {
		this.batCapRemoteShutdown = batCapRemoteShutdown;
	}

	public String getRemoteIps() {
		return remoteIps;
	}

	public void setRemoteIps(String remoteIps) {
		this.remoteIps = remoteIps;
	}
}
