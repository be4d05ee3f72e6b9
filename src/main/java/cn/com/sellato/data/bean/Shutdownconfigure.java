/*
 * Holds the local shutdown settings as a mutable bean: the main mode flag and delay, an optional
 * program with its own delay, alert timing, and one flag per shutdown trigger with that trigger's
 * parameters. Besides plain accessors, it offers two helpers that turn the minute and second
 * delays into milliseconds.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Local shutdown settings, wrapped from the Shutdownconfigure.* keys. Times: shutdownTime in minutes,
 * excuteProgramTime, beforeAlertTime and alertIntervalTime in seconds.
 */
public class Shutdownconfigure implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only shutdownMode starts true; every other boolean trigger starts false.
	 */
	private boolean shutdownMode = true;
	private float shutdownTime = 2;
	private String excuteProgram = "";
	private int excuteProgramTime = 0;
	/**
	 * beforeAlertTime and alertIntervalTime stay in seconds. Unlike shutdownTime and
	 * excuteProgramTime, they have no millisecond helper here, so callers convert them.
	 */
	private int beforeAlertTime = 30;
	private int alertIntervalTime = 10;
	private boolean planShutdown;
	private boolean batModeShutdown;
	/**
	 * batModeShutdownTime (default 5) and batModeShutdownSeconds (default 0) are separate ints;
	 * neither is derived from the other.
	 */
	private int batModeShutdownTime = 5;
	private int batModeShutdownSeconds;
	private boolean batModeShutdownUps;
	private boolean lowBatShutdown;
	private int lowBatShutdownUPS;
	private boolean batCapacityShutdown;
	/**
	 * batCapacity defaults to 20 and accepts any int through its setter.
	 */
	private int batCapacity = 20;
	private boolean remoteShutdown;
	private String remoteAddrs = "";

	public boolean isShutdownMode() {
		return shutdownMode;
	}

	public void setShutdownMode(boolean shutdownMode) {
		this.shutdownMode = shutdownMode;
	}

	public float getShutdownTime() {
		return shutdownTime;
	}

	public void setShutdownTime(float shutdownTime) {
		this.shutdownTime = shutdownTime;
	}

	public String getExcuteProgram() {
		return excuteProgram;
	}

	public void setExcuteProgram(String excuteProgram) {
		this.excuteProgram = excuteProgram;
	}

	public int getExcuteProgramTime() {
		return excuteProgramTime;
	}

	public void setExcuteProgramTime(int excuteProgramTime) {
		this.excuteProgramTime = excuteProgramTime;
	}

	public int getBeforeAlertTime() {
		return beforeAlertTime;
	}

	public void setBeforeAlertTime(int beforeAlertTime) {
		this.beforeAlertTime = beforeAlertTime;
	}

	public int getAlertIntervalTime() {
		return alertIntervalTime;
	}

	public void setAlertIntervalTime(int alertIntervalTime) {
		this.alertIntervalTime = alertIntervalTime;
	}

	public boolean isPlanShutdown() {
		return planShutdown;
	}

	public void setPlanShutdown(boolean planShutdown) {
		this.planShutdown = planShutdown;
	}

	public boolean isBatModeShutdown() {
		return batModeShutdown;
	}

	public void setBatModeShutdown(boolean batModeShutdown) {
		this.batModeShutdown = batModeShutdown;
	}

	public int getBatModeShutdownTime() {
		return batModeShutdownTime;
	}

	public void setBatModeShutdownTime(int batModeShutdownTime) {
		this.batModeShutdownTime = batModeShutdownTime;
	}

	public int getBatModeShutdownSeconds() {
		return batModeShutdownSeconds;
	}

	public void setBatModeShutdownSeconds(int batModeShutdownSeconds) {
		this.batModeShutdownSeconds = batModeShutdownSeconds;
	}

	public boolean isBatModeShutdownUps() {
		return batModeShutdownUps;
	}

	public void setBatModeShutdownUps(boolean batModeShutdownUps) {
		this.batModeShutdownUps = batModeShutdownUps;
	}

	public boolean isLowBatShutdown() {
		return lowBatShutdown;
	}

	public void setLowBatShutdown(boolean lowBatShutdown) {
		this.lowBatShutdown = lowBatShutdown;
	}

	public int getLowBatShutdownUPS() {
		return lowBatShutdownUPS;
	}

	public void setLowBatShutdownUPS(int lowBatShutdownUPS) {
		this.lowBatShutdownUPS = lowBatShutdownUPS;
	}

	public boolean isBatCapacityShutdown() {
		return batCapacityShutdown;
	}

	public void setBatCapacityShutdown(boolean batCapacityShutdown) {
		this.batCapacityShutdown = batCapacityShutdown;
	}

	public int getBatCapacity() {
		return batCapacity;
	}

	public void setBatCapacity(int batCapacity) {
		this.batCapacity = batCapacity;
	}

	public boolean isRemoteShutdown() {
		return remoteShutdown;
	}

	public void setRemoteShutdown(boolean remoteShutdown) {
		this.remoteShutdown = remoteShutdown;
	}

	public String getRemoteAddrs() {
		return remoteAddrs;
	}

	public void setRemoteAddrs(String remoteAddrs) {
		this.remoteAddrs = remoteAddrs;
	}

	/**
	 * Computes minutes times 60 times 1000 in float and then casts to long, which drops any
	 * fraction of a millisecond. The default 2 gives 120000 and 2.5 gives 150000; a negative
	 * setting yields a negative result.
	 */
	public long getShutdownTimeMillis() {
		return (long) (shutdownTime * 60 * 1000);
	}

	/**
	 * Multiplying by the long 1000L widens before the product is formed, so 3,000,000 seconds
	 * gives 3,000,000,000 ms instead of overflowing an int. The default 0 gives 0.
	 */
	public long getExcuteProgramTimeMillis() {
		return excuteProgramTime * 1000L;
	}
}
