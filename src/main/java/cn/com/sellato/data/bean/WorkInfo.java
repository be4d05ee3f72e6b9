/*
 * Holds one snapshot of a UPS's readings as a mutable bean. Nearly all electrical values are
 * strings passed through as set; only battery capacity and remaining time are ints, and five flags
 * are booleans. Values arrive through setters, and clear() puts the whole snapshot back to a new
 * instance's state, so every field needs a public getter and setter to take part in that reset. No
 * accessor parses, converts or checks a value, and nothing is synchronized, so sharing one
 * instance across threads needs outside coordination.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;
import org.springframework.beans.BeanUtils;

/**
 * The readings of one poll of a UPS. workMode is one of "Line mode", "Battery mode", "Bypass mode",
 * "Battery test mode", "Standby mode", "Fault mode", or "" when nothing has been read.
 */
public class WorkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ptid is kept as an opaque string that this class never reads or derives.
	 */
	private String ptid;
	/**
	 * The Date is stored by reference, not copied, so changing the passed Date afterwards also
	 * changes this snapshot's time. It is null until set and after clear().
	 */
	private Date currentTime;
	/**
	 * The only field with a non-null initial value: it starts as "" and clear() brings it back to
	 * "". Callers can therefore compare it to the mode strings without a null check, unless
	 * someone stored null through the setter.
	 */
	private String workMode = "";
	/**
	 * The unsuffixed field appears alongside S and T variants for input, inverter, bypass and
	 * output voltage, for bypass and output current, and for load level, while input current uses
	 * an explicit R suffix instead. Nothing here fills the S and T fields from the unsuffixed one,
	 * and any of them may stay null when a device reports fewer values.
	 */
	private String inputVoltage;
	private String inputVoltageS;
	private String inputVoltageT;
	/**
	 * The L1L2, L2L3 and L1L3 fields are set on their own; none is derived from inputVoltage or
	 * its S and T variants.
	 */
	private String inputVoltageL1L2;
	private String inputVoltageL2L3;
	private String inputVoltageL1L3;
	private String inputFrequency;
	private String inputCurrentR;
	private String inputCurrentS;
	private String inputCurrentT;
	private String inverterVoltage;
	private String inverterVoltageS;
	private String inverterVoltageT;
	private String bypassVoltage;
	private String bypassVoltageS;
	private String bypassVoltageT;
	private String bypassFrequency;
	private String bypassCurrent;
	private String bypassCurrentS;
	private String bypassCurrentT;
	private String outputVoltage;
	private String outputVoltageS;
	private String outputVoltageT;
	private String outputFrequency;
	private String outputCurrent;
	private String outputCurrentS;
	private String outputCurrentT;
	private String loadLevel;
	private String loadLevelS;
	private String loadLevelT;
	/**
	 * outputLoadPercent is kept apart from loadLevel and its S and T variants; neither is derived
	 * from the other here.
	 */
	private String outputLoadPercent;
	/**
	 * batteryVoltage sits beside positiveBatteryVoltage and negativeBatteryVoltage as three
	 * independent strings; no sum or difference is computed.
	 */
	private String batteryVoltage;
	private String positiveBatteryVoltage;
	private String negativeBatteryVoltage;
	private String rectifierHt;
	private String inverterHT;
	private String temperature;
	/**
	 * batteryCapacity and batteryRemainTime are the only numeric fields. They default to 0, so
	 * after clear() a 0 cannot be told apart from a device that reported 0.
	 */
	private int batteryCapacity;
	private int batteryRemainTime;
	/**
	 * The five flags start false, and clear() sets them back to false.
	 */
	private boolean buzzerCtrl;
	private boolean canBatteryTest;
	private boolean insertInput;
	private boolean insertBypass;
	private boolean insertOutput;

	/**
	 * Resets every reading to its initial value, as after a failed poll.
	 */
	public void clear() {
		// Spring's BeanUtils.copyProperties copies every property that has a public getter on the
		// fresh source and a public setter here. The result is all Strings and the Date null,
		// workMode "", both ints 0 and all five flags false; for example, a snapshot in "Battery
		// mode" with batteryCapacity 80 becomes "" and 0. The copy runs one property at a time, so
		// a thread reading during clear() can see a mix of old and reset values, and a field
		// without both accessors would keep its old value.
		BeanUtils.copyProperties(new WorkInfo(), this);
	}

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public Date getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(Date currentTime) {
		this.currentTime = currentTime;
	}

	public String getWorkMode() {
		return workMode;
	}

	/**
	 * Any string is stored, including null or text outside the six modes listed for the class; no
	 * check or mapping happens here.
	 */
	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}

	public String getInputVoltage() {
		return inputVoltage;
	}

	public void setInputVoltage(String inputVoltage) {
		this.inputVoltage = inputVoltage;
	}

	public String getInputVoltageS() {
		return inputVoltageS;
	}

	public void setInputVoltageS(String inputVoltageS) {
		this.inputVoltageS = inputVoltageS;
	}

	public String getInputVoltageT() {
		return inputVoltageT;
	}

	public void setInputVoltageT(String inputVoltageT) {
		this.inputVoltageT = inputVoltageT;
	}

	public String getInputVoltageL1L2() {
		return inputVoltageL1L2;
	}

	public void setInputVoltageL1L2(String inputVoltageL1L2) {
		this.inputVoltageL1L2 = inputVoltageL1L2;
	}

	public String getInputVoltageL2L3() {
		return inputVoltageL2L3;
	}

	public void setInputVoltageL2L3(String inputVoltageL2L3) {
		this.inputVoltageL2L3 = inputVoltageL2L3;
	}

	public String getInputVoltageL1L3() {
		return inputVoltageL1L3;
	}

	public void setInputVoltageL1L3(String inputVoltageL1L3) {
		this.inputVoltageL1L3 = inputVoltageL1L3;
	}

	public String getInputFrequency() {
		return inputFrequency;
	}

	public void setInputFrequency(String inputFrequency) {
		this.inputFrequency = inputFrequency;
	}

	public String getInputCurrentR() {
		return inputCurrentR;
	}

	public void setInputCurrentR(String inputCurrentR) {
		this.inputCurrentR = inputCurrentR;
	}

	public String getInputCurrentS() {
		return inputCurrentS;
	}

	public void setInputCurrentS(String inputCurrentS) {
		this.inputCurrentS = inputCurrentS;
	}

	public String getInputCurrentT() {
		return inputCurrentT;
	}

	public void setInputCurrentT(String inputCurrentT) {
		this.inputCurrentT = inputCurrentT;
	}

	public String getInverterVoltage() {
		return inverterVoltage;
	}

	public void setInverterVoltage(String inverterVoltage) {
		this.inverterVoltage = inverterVoltage;
	}

	public String getInverterVoltageS() {
		return inverterVoltageS;
	}

	public void setInverterVoltageS(String inverterVoltageS) {
		this.inverterVoltageS = inverterVoltageS;
	}

	public String getInverterVoltageT() {
		return inverterVoltageT;
	}

	public void setInverterVoltageT(String inverterVoltageT) {
		this.inverterVoltageT = inverterVoltageT;
	}

	public String getBypassVoltage() {
		return bypassVoltage;
	}

	public void setBypassVoltage(String bypassVoltage) {
		this.bypassVoltage = bypassVoltage;
	}

	public String getBypassVoltageS() {
		return bypassVoltageS;
	}

	public void setBypassVoltageS(String bypassVoltageS) {
		this.bypassVoltageS = bypassVoltageS;
	}

	public String getBypassVoltageT() {
		return bypassVoltageT;
	}

	public void setBypassVoltageT(String bypassVoltageT) {
		this.bypassVoltageT = bypassVoltageT;
	}

	public String getBypassFrequency() {
		return bypassFrequency;
	}

	public void setBypassFrequency(String bypassFrequency) {
		this.bypassFrequency = bypassFrequency;
	}

	public String getBypassCurrent() {
		return bypassCurrent;
	}

	public void setBypassCurrent(String bypassCurrent) {
		this.bypassCurrent = bypassCurrent;
	}

	public String getBypassCurrentS() {
		return bypassCurrentS;
	}

	public void setBypassCurrentS(String bypassCurrentS) {
		this.bypassCurrentS = bypassCurrentS;
	}

	public String getBypassCurrentT() {
		return bypassCurrentT;
	}

	public void setBypassCurrentT(String bypassCurrentT) {
		this.bypassCurrentT = bypassCurrentT;
	}

	public String getOutputVoltage() {
		return outputVoltage;
	}

	public void setOutputVoltage(String outputVoltage) {
		this.outputVoltage = outputVoltage;
	}

	public String getOutputVoltageS() {
		return outputVoltageS;
	}

	public void setOutputVoltageS(String outputVoltageS) {
		this.outputVoltageS = outputVoltageS;
	}

	public String getOutputVoltageT() {
		return outputVoltageT;
	}

	public void setOutputVoltageT(String outputVoltageT) {
		this.outputVoltageT = outputVoltageT;
	}

	public String getOutputFrequency() {
		return outputFrequency;
	}

	public void setOutputFrequency(String outputFrequency) {
		this.outputFrequency = outputFrequency;
	}

	public String getOutputCurrent() {
		return outputCurrent;
	}

	public void setOutputCurrent(String outputCurrent) {
		this.outputCurrent = outputCurrent;
	}

	public String getOutputCurrentS() {
		return outputCurrentS;
	}

	public void setOutputCurrentS(String outputCurrentS) {
		this.outputCurrentS = outputCurrentS;
	}

	public String getOutputCurrentT() {
		return outputCurrentT;
	}

	public void setOutputCurrentT(String outputCurrentT) {
		this.outputCurrentT = outputCurrentT;
	}

	public String getLoadLevel() {
		return loadLevel;
	}

	public void setLoadLevel(String loadLevel) {
		this.loadLevel = loadLevel;
	}

	public String getLoadLevelS() {
		return loadLevelS;
	}

	public void setLoadLevelS(String loadLevelS) {
		this.loadLevelS = loadLevelS;
	}

	public String getLoadLevelT() {
		return loadLevelT;
	}

	public void setLoadLevelT(String loadLevelT) {
		this.loadLevelT = loadLevelT;
	}

	public String getOutputLoadPercent() {
		return outputLoadPercent;
	}

	public void setOutputLoadPercent(String outputLoadPercent) {
		this.outputLoadPercent = outputLoadPercent;
	}

	public String getBatteryVoltage() {
		return batteryVoltage;
	}

	public void setBatteryVoltage(String batteryVoltage) {
		this.batteryVoltage = batteryVoltage;
	}

	public String getPositiveBatteryVoltage() {
		return positiveBatteryVoltage;
	}

	public void setPositiveBatteryVoltage(String positiveBatteryVoltage) {
		this.positiveBatteryVoltage = positiveBatteryVoltage;
	}

	public String getNegativeBatteryVoltage() {
		return negativeBatteryVoltage;
	}

	public void setNegativeBatteryVoltage(String negativeBatteryVoltage) {
		this.negativeBatteryVoltage = negativeBatteryVoltage;
	}

	public String getRectifierHt() {
		return rectifierHt;
	}

	public void setRectifierHt(String rectifierHt) {
		this.rectifierHt = rectifierHt;
	}

	public String getInverterHT() {
		return inverterHT;
	}

	public void setInverterHT(String inverterHT) {
		this.inverterHT = inverterHT;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public int getBatteryCapacity() {
		return batteryCapacity;
	}

	/**
	 * No range check: negative or very large values are stored as given.
	 */
	public void setBatteryCapacity(int batteryCapacity) {
		this.batteryCapacity = batteryCapacity;
	}

	public int getBatteryRemainTime() {
		return batteryRemainTime;
	}

	public void setBatteryRemainTime(int batteryRemainTime) {
		this.batteryRemainTime = batteryRemainTime;
	}

	public boolean isBuzzerCtrl() {
		return buzzerCtrl;
	}

	public void setBuzzerCtrl(boolean buzzerCtrl) {
		this.buzzerCtrl = buzzerCtrl;
	}

	public boolean isCanBatteryTest() {
		return canBatteryTest;
	}

	public void setCanBatteryTest(boolean canBatteryTest) {
		this.canBatteryTest = canBatteryTest;
	}

	public boolean isInsertInput() {
		return insertInput;
	}

	public void setInsertInput(boolean insertInput) {
		this.insertInput = insertInput;
	}

	public boolean isInsertBypass() {
		return insertBypass;
	}

	public void setInsertBypass(boolean insertBypass) {
		this.insertBypass = insertBypass;
	}

	public boolean isInsertOutput() {
		return insertOutput;
	}

	public void setInsertOutput(boolean insertOutput) {
		this.insertOutput = insertOutput;
	}
}
