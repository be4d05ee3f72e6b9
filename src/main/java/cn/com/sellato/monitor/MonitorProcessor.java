/*
 * MonitorProcesserManager hands out one implementation per handler, and ControlService drives the
 * command methods by device name. P00Processor shows the text-protocol form: most commands send
 * one protocol string through excuteCommand and return the raw reply, ACK-checked setters answer
 * true or false, and getters parse a reply that starts with "(" or return null.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.RatingInfo;
import cn.com.sellato.data.bean.UpsIdentity;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.UnsupportException;

import java.io.IOException;

/**
 * One monitored UPS behind one handler: its polling, what it has read, and the commands the
 * services send to it.
 */
public interface MonitorProcessor {

	// polling and state
	public WorkInfo queryWorkInfo();

	public void queryUpsInfo() throws IOException;

	/**
	 * Each P00Processor subclass overrides this only to pass its own protocol object, whose
	 * getProtocolID then tags every reading and event as its ptid.
	 */
	public void setVoltronicProtocol();

	public IProtocol getProtocol();

	/**
	 * P00Processor uses this name as the port key when faults are raised or cleared and when a
	 * battery test ends.
	 */
	public String getDeviceName();

	public String getDeviceId();

	public boolean closed();

	public void close();

	public WorkInfo getWorkInfo();

	public UpsIdentity getIdentity();

	public RatingInfo getRatingInfo();

	public BatteryNumber getBatteryNumber();

	public BuyInfo getBuyInfo();

	public void setBuyInfo(BuyInfo info);

	public void setSupportBatNum(boolean supportBatNum);

	// output, tests, outlets, buzzer
	public String offSwitchCtrl() throws IOException;

	/**
	 * Unlike the other off calls, the device's reply is dropped; P00Processor sends S, the
	 * configured delay, R and the restart minutes.
	 */
	public void offSwitchCtrl(int minutes) throws IOException;

	public String offSwitchCtrlOntime(int minutes) throws IOException;

	public String onSwitchCtrlOntime() throws IOException;

	public String cancelSwitchCtrl() throws IOException;

	public String tenSencondsBatteryTestCtrl() throws IOException;

	/**
	 * P00Processor casts minutes to int before sending, so 2.9 is sent as 2.
	 */
	public String munitesBatteryTestCtrl(float minutes) throws IOException, UnsupportException;

	public String deepBatteryTestCtrl() throws IOException, UnsupportException;

	/**
	 * ControlService clears BatteryTestEndHandler's test only after this returns without an
	 * exception.
	 */
	public String cancelBatteryTest() throws IOException;

	public void testOperation() throws IOException;

	public String onOutletCtrl(String group) throws IOException;

	public String offOutletCtrl(String group) throws IOException;

	public String onBuzzerCtrl() throws IOException;

	public String offBuzzerCtrl() throws IOException;

	public String rectifierInverterCtrl(int unit) throws IOException;

	public String excuteCommand(int address, short value) throws IOException;

	// settings
	public String setCapability(String letter, boolean isEnable) throws IOException;

	/**
	 * P00Processor splits the QCP reply at its first D: "(EabD" gives enabled "ab" and an empty
	 * disabled part; a reply without "(E" or without a D gives null.
	 */
	public Capability getCapability() throws IOException, UnsupportException;

	public String setBypassLowVoltage(int value) throws IOException;

	public String setBypassHighVoltage(int value) throws IOException;

	public String setBypassLowFrequency(float value) throws IOException;

	public String setBypassHighFrequency(float value) throws IOException;

	public Bypass getBypass() throws IOException;

	public String setBatn(int value) throws IOException;

	public String setBatgn(int value) throws IOException;

	public String setHeh(int value) throws IOException;

	public String setHel(int value) throws IOException;

	public HighEfficiencyVoltage getHighEfficiencyVoltage() throws IOException;

	public String setFreh(float value) throws IOException;

	public String setFrel(float value) throws IOException;

	public String setPPD(String value) throws IOException;

	public PhaseAngle getPPD() throws IOException;

	public String setOutputSocketDelayTime(String outlet, int value) throws IOException;

	public int getOutputSocketDelayTime(String socketNum) throws IOException;

	public String setDefault() throws IOException;

	public BatLowVoltage getBatLow() throws IOException;

	public boolean setBatLow(int value) throws IOException;

	/**
	 * True only when the reply equals ACK; P00Processor appends day to PBT unchanged.
	 */
	public boolean setPBT(String day) throws IOException;

	public boolean setPGR(String number) throws IOException;

	/**
	 * P00Processor returns the text after "(", or null for NAK or any reply without it.
	 */
	public String queryQBT() throws IOException;

	public String queryQGR() throws IOException;
}
