/*
 * Polls a UPS over Modbus and maps its holding registers into the base processor's workInfo,
 * identity, ratingInfo and batteryNumber beans, and sends control commands by writing registers.
 * queryWorkInfo is the main poll. It reads three register blocks and scales them, derives the work
 * mode and battery capacity, and fires shutdown hooks on mode or capacity transitions. It then
 * refreshes the capability flags and warning events from the status bits. The capability bean is
 * shared state: connectBattery and isLowBattery read flags that queryCapabilityTaurus writes, so
 * their answers are only as current as its last run. Many control and query methods are empty or
 * return null or false.
 */
package cn.com.sellato.monitor.processor;

import cn.com.voltronic.util.MathUtils;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.ModbusHandler;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.CapabilityTaurus;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.UnsupportException;
import cn.com.sellato.monitor.AbstractMonitorProcessor;
import cn.com.sellato.monitor.protocol.PTaurus;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.StrUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import net.wimpi.modbus.ModbusException;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;
import net.wimpi.modbus.util.BitVector;
import net.wimpi.modbus.util.ModbusUtil;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class TaurusProcessor extends AbstractMonitorProcessor {

	private final double MODBUS_NUMBER = 100;
	/**
	 * Filled bit by bit in queryCapabilityTaurus and returned as is by getCapability; until the
	 * first capability query every flag keeps whatever default CapabilityTaurus gives it.
	 */
	private CapabilityTaurus capability = new CapabilityTaurus();

	public TaurusProcessor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	/**
	 * Casts the handler given to the constructor, so every register access in this class throws
	 * ClassCastException if that handler is not a ModbusHandler.
	 */
	private ModbusHandler getModbusHandler() {
		return (ModbusHandler) _handler;
	}

	/**
	 * Chooses the work mode from the scaled voltages and frequency already stored in work, so it
	 * must run after those fields are set. isBatMod makes shutdownOnBatteryMode fire only on
	 * entering battery mode, not on every poll that stays there. Any exception is swallowed and
	 * leaves the mode as far as it got, including a frequency that does not parse or a failed
	 * register read in batteryTesting.
	 */
	private void setModBusWorkMode(WorkInfo work) {
		try {
			// Sets standby first; when the frequency branch below matches neither of its inner
			// cases, this value (or the previous poll's mode) is what remains.
			if ((haveInputV(work) && !haveOutputV(work))
					|| (!haveInputV(work) && !haveOutputV(work) && connectBattery())) {
				work.setWorkMode("Standby mode");
				isBatMod = false;
			}
			// Example: inverter phases all at 0.0 V while output reads 230.0 V gives bypass mode,
			// whatever the input shows.
			if (!haveInverterV(work) && haveOutputV(work)) {
				work.setWorkMode("Bypass mode");
				isBatMod = false;
			} else if (Double.parseDouble(work.getInputFrequency()) > 20) {
				if (batteryTesting()) {
					work.setWorkMode("Battery test mode");
					isBatMod = false;
				} else if (haveInverterV(work) && haveOutputV(work)) {
					work.setWorkMode("Line mode");
					isBatMod = false;
				}
			} else if (!haveInputV(work) && !haveOutputV(work) && connectBattery()) {
				work.setWorkMode("Standby mode");
				isBatMod = false;
			} else {
				// Example: three polls in a row reading battery call shutdownOnBatteryMode only on
				// the first, since isBatMod stays true until another mode resets it.
				if (!isBatMod) {
					shutdownOnBatteryMode();
				}
				isBatMod = true;
				work.setWorkMode("Battery mode");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true unless either of two capability flags is set; the catch blocks leave result at
	 * true, so a failure also yields true.
	 */
	private boolean connectBattery() {

		boolean result = true;
		try {
			CapabilityTaurus cap = (CapabilityTaurus) getCapability();
			if (cap.isCapable25b8() || cap.isCapable26b1()) {
				result = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnsupportException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True when either of two capability flags is set; it reads the bean as last refreshed and
	 * returns false if the lookup fails.
	 */
	public boolean isLowBattery() {

		boolean result = false;
		try {
			CapabilityTaurus cap = (CapabilityTaurus) getCapability();
			if (cap.isCapable27b4() || cap.isCapable25b2()) {
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnsupportException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True when any phase exceeds 100 V; the || stops parsing at the first phase that does. If a
	 * phase string does not parse, the initial true is kept, so unreadable data counts as voltage
	 * present. haveOutputV and haveInverterV follow the same rule.
	 */
	private boolean haveInputV(WorkInfo work) {
		boolean result = true;

		try {
			result = Double.parseDouble(work.getInputVoltage()) > 100
					|| Double.parseDouble(work.getInputVoltageS()) > 100 || Double.parseDouble(work.getInputVoltageT()) > 100;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private boolean haveOutputV(WorkInfo work) {
		boolean result = true;
		try {
			result = Double.parseDouble(work.getOutputVoltage()) > 100 || Double.parseDouble(work.getOutputVoltageS()) > 100
					|| Double.parseDouble(work.getOutputVoltageT()) > 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private boolean haveInverterV(WorkInfo work) {
		boolean result = true;
		try {
			result = Double.parseDouble(work.getInverterVoltage()) > 100 || Double.parseDouble(work.getInverterVoltageS()) > 100
					|| Double.parseDouble(work.getInverterVoltageT()) > 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reports a running battery test when register 93 holds 1, the register
	 * tenSencondsBatteryTestCtrl writes. A ModbusException propagates to setModBusWorkMode, which
	 * swallows it.
	 */
	private boolean batteryTesting() throws ModbusException {
		ModbusHandler modbusHandler = getModbusHandler();
		Register[] reg = modbusHandler.readMultipleRegisters(93, 1);
		if (reg[0].getValue() == 1) {
			return true;
		}
		return false;
	}

	public boolean isFault() {
		return false;
	}

	public void queryBaseInterface() {
	}

	/**
	 * On any exception workInfo is cleared and a communication failure logged; reconnectTimes is
	 * reset only when the whole poll succeeds. The same workInfo instance is returned either way.
	 */
	public WorkInfo queryWorkInfo() {
		try {
			workInfo.setPtid("MODBUS");
			ModbusHandler modbusHandler = getModbusHandler();
			workInfo.setCurrentTime(new Date());
			// input information
			Register[] inputRegisters = modbusHandler.readMultipleRegisters(4638, 10);
			// Raw registers hold tenths: a value of 2301 is scaled by 0.1, rounded to one decimal
			// and stored as the string "230.1".
			workInfo.setInputVoltageL1L2(MathUtils.round(inputRegisters[0].getValue() * 0.1, 1) + "");
			workInfo.setInputVoltageL2L3(MathUtils.round(inputRegisters[1].getValue() * 0.1, 1) + "");
			workInfo.setInputVoltageL1L3(MathUtils.round(inputRegisters[2].getValue() * 0.1, 1) + "");
			workInfo.setInputVoltage(MathUtils.round(inputRegisters[3].getValue() * 0.1, 1) + "");
			workInfo.setInputVoltageS(MathUtils.round(inputRegisters[4].getValue() * 0.1, 1) + "");
			workInfo.setInputVoltageT(MathUtils.round(inputRegisters[5].getValue() * 0.1, 1) + "");
			workInfo.setInputFrequency(MathUtils.round(inputRegisters[6].getValue() * 0.1, 1) + "");
			workInfo.setInputCurrentR(MathUtils.round(inputRegisters[7].getValue() * 0.1, 1) + "");
			workInfo.setInputCurrentS(MathUtils.round(inputRegisters[8].getValue() * 0.1, 1) + "");
			workInfo.setInputCurrentT(MathUtils.round(inputRegisters[9].getValue() * 0.1, 1) + "");

			// inverter information
			Register[] inverterRegisters = modbusHandler.readMultipleRegisters(4651, 31);
			// Of this 31-register block only indices 11 to 13 and 17 to 30 are used.
			workInfo.setInverterVoltage(MathUtils.round(inverterRegisters[11].getValue() * 0.1, 1) + "");
			workInfo.setInverterVoltageS(MathUtils.round(inverterRegisters[12].getValue() * 0.1, 1) + "");
			workInfo.setInverterVoltageT(MathUtils.round(inverterRegisters[13].getValue() * 0.1, 1) + "");

			// bypass information
			workInfo.setBypassVoltage(MathUtils.round(inverterRegisters[17].getValue() * 0.1, 1) + "");
			workInfo.setBypassVoltageS(MathUtils.round(inverterRegisters[18].getValue() * 0.1, 1) + "");
			workInfo.setBypassVoltageT(MathUtils.round(inverterRegisters[19].getValue() * 0.1, 1) + "");
			workInfo.setBypassFrequency(MathUtils.round(inverterRegisters[20].getValue() * 0.1, 1) + "");
			workInfo.setBypassCurrent(MathUtils.round(inverterRegisters[21].getValue() * 0.1, 1) + "");
			workInfo.setBypassCurrentS(MathUtils.round(inverterRegisters[22].getValue() * 0.1, 1) + "");
			workInfo.setBypassCurrentT(MathUtils.round(inverterRegisters[23].getValue() * 0.1, 1) + "");

			// output information
			workInfo.setOutputVoltage(MathUtils.round(inverterRegisters[24].getValue() * 0.1, 1) + "");
			workInfo.setOutputVoltageS(MathUtils.round(inverterRegisters[25].getValue() * 0.1, 1) + "");
			workInfo.setOutputVoltageT(MathUtils.round(inverterRegisters[26].getValue() * 0.1, 1) + "");
			workInfo.setOutputFrequency(MathUtils.round(inverterRegisters[27].getValue() * 0.1, 1) + "");
			workInfo.setOutputCurrent(MathUtils.round(inverterRegisters[28].getValue() * 0.1, 1) + "");
			workInfo.setOutputCurrentS(MathUtils.round(inverterRegisters[29].getValue() * 0.1, 1) + "");
			workInfo.setOutputCurrentT(MathUtils.round(inverterRegisters[30].getValue() * 0.1, 1) + "");

			// load, battery and temperature information
			Register[] loadRegisters = modbusHandler.readMultipleRegisters(4685, 28);

			// From this block indices 11 to 14, 17, 18 and 23 to 27 are used; the values at 23 to
			// 27 are stored without the 0.1 scale.
			workInfo.setLoadLevel(MathUtils.round(loadRegisters[11].getValue() * 0.1, 1) + "");
			workInfo.setLoadLevelS(MathUtils.round(loadRegisters[12].getValue() * 0.1, 1) + "");
			workInfo.setLoadLevelT(MathUtils.round(loadRegisters[13].getValue() * 0.1, 1) + "");
			workInfo.setOutputLoadPercent(MathUtils.round(loadRegisters[14].getValue() * 0.1, 1) + "");

			workInfo.setPositiveBatteryVoltage(MathUtils.round(loadRegisters[17].getValue() * 0.1, 1) + "");
			workInfo.setNegativeBatteryVoltage(MathUtils.round(loadRegisters[18].getValue() * 0.1, 1) + "");
			workInfo.setRectifierHt(loadRegisters[23].getValue() + "");
			workInfo.setInverterHT(loadRegisters[24].getValue() + "");
			workInfo.setTemperature(loadRegisters[25].getValue() + "");
			workInfo.setBatteryRemainTime(loadRegisters[26].getValue());
			// Capacity is forced to 0 when both battery voltages scale to 0 and remaining time is
			// 0, so register 27 is then ignored; e.g. readings 0, 0, 0 with 87 in register 27
			// store 0.
			if ((MathUtils.round(loadRegisters[17].getValue() * 0.1, 1) == 0) && (MathUtils.round(loadRegisters[18].getValue() * 0.1, 1) == 0)
					&& (workInfo.getBatteryRemainTime() == 0)) {
				workInfo.setBatteryCapacity(0);
			} else {
				workInfo.setBatteryCapacity(loadRegisters[27].getValue());
			}
			// Must run after all voltages and the frequency above are set, since it parses them
			// back out of workInfo.
			setModBusWorkMode(workInfo);

			int batteryCapacity = workInfo.getBatteryCapacity();
			Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
			int capacityThreshold = shutdown.getBatCapacity();
			// isBatCap latches so the capacity shutdown runs once per drop to or below the
			// threshold, and only for the two customized builds. Leaving battery mode or rising
			// above the threshold re-arms it. Example: threshold 20 with readings 25, 18, 15 in
			// battery mode calls shutdownOnBatteryCapacity on the 18 poll only.
			if ("Battery mode".equals(workInfo.getWorkMode()) && batteryCapacity <= capacityThreshold) {
				if (!isBatCap) {
					if ("InfoPower".equals(MyConstants.Customized) || "NetGuard".equals(MyConstants.Customized)) {
						shutdownOnBatteryCapacity();
					}
					isBatCap = true;
				}
			} else {
				isBatCap = false;
			}
			// The capability is refreshed after the mode has been decided, so setModBusWorkMode
			// (and the connectBattery calls in it) uses the flags from the previous poll; the
			// checks below use the fresh ones.
			queryCapabilityTaurus();
			boolean inputOn = haveInputV(workInfo);
			shutdownOnlowBattery(inputOn, isLowBattery());
			workInfo.setInsertInput(true);
			workInfo.setInsertBypass(true);
			workInfo.setInsertOutput(true);
			// Battery test is offered only while neither of the two flags checked by
			// connectBattery is set.
			workInfo.setCanBatteryTest(connectBattery());
			reconnectTimes = 0;
		} catch (Exception e) {
			workInfo.clear();
			logingCommunicateException(false);
		}
		return workInfo;
	}

	/**
	 * Raises the event while the bit is set and removes it once cleared, so each poll mirrors the
	 * current status bit.
	 */
	private final void refreshWarningStatus(boolean warnStatus, int index, String eventCode) {
		if (warnStatus) {
			EventsHandler.handleEvent(getDeviceName(), eventCode, "MODBUS", true);
		} else {
			EventsHandler.removeEvent(getDeviceName(), eventCode);
		}
	}

	/**
	 * 将modbus读取到的bytes转换为bitvector
	 * 
	 * @param address
	 * @param count
	 * @return
	 */
	private ArrayList<BitVector> readToBitVector(int address, int count) {
		// Returns one 16-bit vector per register read. On a ModbusException the stack trace is
		// printed and an empty list comes back, so callers see no bits rather than an error.
		ModbusHandler modbusHandler = getModbusHandler();
		ArrayList<BitVector> list = new ArrayList<BitVector>();
		try {
			Register[] reg = modbusHandler.readMultipleRegisters(address, count);
			for (int i = 0; i < reg.length; i++) {
				BitVector bit = new BitVector(16);
				bit.setBytes(reg[i].toBytes(), 16);
				bit.toggleAccess(true);
				list.add(bit);
			}
			return list;
		} catch (ModbusException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询当前能力
	 */
	public void queryCapabilityTaurus() {
		// Walks five status registers from address 0, 16 bits each. Register i and bit j map to
		// property capable{25+i}b{j} and to event code "35" plus a running counter starting at 1.
		// Bits are taken from index size-1-j, so j counts from the far end of the vector. Example:
		// register 1, bit 2 gives property capable26b2 and counter 19, event "3519". A property
		// the bean lacks makes setPropertyValue throw, which is swallowed, but the event is still
		// refreshed first.
		BeanWrapper capabilityWrapper = new BeanWrapperImpl(capability);
		ArrayList<BitVector> bitList = this.readToBitVector(0, 5);
		int eventCodeIndex = 0;
		int capableIndex = 25;
		for (int i = 0; i < bitList.size(); i++) {
			BitVector bitItem = bitList.get(i);
			for (int j = 0; j < bitItem.size(); j++) {
				if (capableIndex == 29 && j > 15) {
					break;
				}
				String fieldname = "capable" + capableIndex + "b" + j;
				eventCodeIndex++;
				refreshWarningStatus(bitItem.getBit((bitItem.size() - 1 - j)), 0, "35" + StrUtils.leftZero(eventCodeIndex + "", 2));
				try {
					capabilityWrapper.setPropertyValue(fieldname, bitItem.getBit((bitItem.size() - 1 - j)));
				} catch (Exception e) {
				}
			}
			capableIndex++;
		}
	}

	@Override
	public synchronized String excuteCommand(int address, short value) throws IOException {
		ModbusHandler modbusHandler = getModbusHandler();
		try {
			int modbusPwd = 0;
			try {
				modbusPwd = Integer.parseInt(PropertiesUtils.getProperty("GlobalConfig.modbusPassword"));
			} catch (Exception e) {
				return "failure";
			}
			// The int is narrowed to a short and split into the two register bytes; e.g. 1234
			// gives bytes 0x04 and 0xD2.
			byte[] bytes = ModbusUtil.shortToRegister((short) modbusPwd);
			Register password = new SimpleRegister(bytes[0], bytes[1]);
			modbusHandler.writeMultipleRegisters(5098, new Register[] { password });
			modbusHandler.readMultipleRegisters(5098, 1);
			System.out.println("modbus password written");

			bytes = ModbusUtil.shortToRegister(value);
			Register[] regs = new Register[1];
			regs[0] = new SimpleRegister(bytes[0], bytes[1]);
			modbusHandler.writeMultipleRegisters(address, regs);
			Register[] written = modbusHandler.readMultipleRegisters(address, 1);
			System.out.println("set value:" + written[0].getValue());

			return "success";
		} catch (ModbusException e) {
			e.printStackTrace();
			return "failure";
		}
	}

	/**
	 * Fills identity, ratingInfo and batteryNumber from separate reads; a ModbusException stops at
	 * the failing read, leaving the fields set so far and the rest unchanged.
	 */
	public void queryUpsInfo() throws IOException {
		ModbusHandler modbusHandler = getModbusHandler();
		try {
			identity.setMorphological("on-line");
			Register[] unittype = modbusHandler.readMultipleRegisters(4818, 1);
			identity.setIoPhase(getUnitType(unittype[0].getValue()));
			Register[] sn = modbusHandler.readMultipleRegisters(5070, 6);

			StringBuffer snStr = new StringBuffer();

			for (int i = 0; i < 6; i++) {
				// Each register yields two bytes decoded with the platform default charset, so six
				// registers give twelve bytes of serial text, stored untrimmed unlike the version
				// strings below.
				snStr.append(new String(sn[i].toBytes()));

			}
			identity.setProductSN(snStr.toString());
			Register[] micSV = modbusHandler.readMultipleRegisters(5016, 6);
			Register[] dspSV = modbusHandler.readMultipleRegisters(5043, 6);
			StringBuffer micSVStr = new StringBuffer();
			StringBuffer dspSVStr = new StringBuffer();

			for (int i = 0; i < 6; i++) {
				micSVStr.append(new String(micSV[i].toBytes()));
				dspSVStr.append(new String(dspSV[i].toBytes()));
			}

			// Joins the two version strings as "first/second", trimming each first.
			identity.setFwVersion(micSVStr.toString().trim() + "/" + dspSVStr.toString().trim());
			Register[] parallelUps = modbusHandler.readMultipleRegisters(4849, 1);
			identity.setParallelUps(getYesNo(parallelUps[0].getValue()));
			Register[] rating = modbusHandler.readMultipleRegisters(4799, 13);
			// Ratings are mostly raw integers with unit suffixes; only battery charge current,
			// battery capacity and output current use the 0.1 scale, e.g. 125 becomes "12.5 A".
			ratingInfo.setNominalInputV(rating[0].getValue() + " V");
			ratingInfo.setMinInputV(rating[1].getValue() + " %");
			ratingInfo.setMaxInputV(rating[2].getValue() + " %");
			ratingInfo.setNominalBypassV(rating[3].getValue() + " V");
			ratingInfo.setMinBypassV(rating[4].getValue() + " %");
			ratingInfo.setMaxBypassV(rating[5].getValue() + " %");
			ratingInfo.setNominalDCBusV(rating[6].getValue() + " V");
			ratingInfo.setDcCurrent(rating[7].getValue() + " A");
			ratingInfo.setNominalBatCC(MathUtils.round(rating[8].getValue() * 0.1, 1) + " A");
			ratingInfo.setNominalInvC(rating[9].getValue() + " A");
			ratingInfo.setNominalOutputV(rating[10].getValue() + " V");
			ratingInfo.setNominalOutputC(MathUtils.round(rating[11].getValue() * 0.1, 1) + " A");
			// 1 means 50 Hz; any other value means 60 Hz.
			ratingInfo.setRectifierNominalF((rating[12].getValue() == 1 ? 50 : 60) + " Hz");
			Register[] inverterRating = modbusHandler.readMultipleRegisters(4814, 1);
			ratingInfo.setInverterNominalF((inverterRating[0].getValue() == 1 ? 50 : 60) + " Hz");
			Register[] batVBooster = modbusHandler.readMultipleRegisters(4825, 1);
			batteryNumber.setBatteryVBooster(getYesNo(batVBooster[0].getValue()));
			Register[] batNumber = modbusHandler.readMultipleRegisters(4826, 1);
			batteryNumber.setBatNumber(batNumber[0].getValue());
			Register[] batCapacity = modbusHandler.readMultipleRegisters(4827, 1);
			batteryNumber.setBatCapacity(MathUtils.round(batCapacity[0].getValue() * 0.1, 1) + " Ah");
			Register[] batLifetime = modbusHandler.readMultipleRegisters(4828, 1);
			batteryNumber.setBatLifetime(batLifetime[0].getValue() + " Years");
			Register[] batInstalled = modbusHandler.readMultipleRegisters(4845, 1);
			batteryNumber.setBatteriesInstalled(getYesNo(batInstalled[0].getValue()));
			Register[] commonbat = modbusHandler.readMultipleRegisters(4847, 1);
			batteryNumber.setCommonBatteries(getYesNo(commonbat[0].getValue()));
		} catch (ModbusException e) {
			e.printStackTrace();
		}
	}

	// the device reports 1 for "no", any other value for "yes"
	private String getYesNo(int value) {
		if (value == 1) {
			return "NO";
		}
		return "YES";
	}

	/**
	 * Maps 1, 2 and 3 to "1/1", "1/3" and "3/1"; every other value, including 0, gives "3/3".
	 */
	private String getUnitType(int unittype) {
		if (unittype == 1) {
			return "1/1";
		} else if (unittype == 2) {
			return "1/3";
		} else if (unittype == 3) {
			return "3/1";
		}
		return "3/3";
	}

	public String offBuzzerCtrl() throws IOException {
		return null;
	}

	public String onBuzzerCtrl() throws IOException {
		return null;
	}

	public void offSwitchCtrl(int delay) throws IOException {
	}

	public String cancelSwitchCtrl() throws IOException {
		return null;
	}

	@Override
	public String offSwitchCtrl() throws IOException {
		return null;
	}

	public String offSwitchCtrlOntime() throws IOException {
		return null;
	}

	public String offSwitchCtrlOntime(int ontime) throws IOException {
		return null;
	}

	@Override
	public String rectifierInverterCtrl(int unit) throws IOException {
		// Writes the unit value to register 92 through excuteCommand, so it needs the configured
		// Modbus password and returns its "success" or "failure".
		return this.excuteCommand(92, (short) unit);
	}

	public void setVoltronicProtocol() {
		this.setVoltronicProtocol(new PTaurus());
	}

	@Override
	public String queryQBT() throws IOException {
		return null;
	}

	@Override
	public String queryQGR() throws IOException {
		return null;
	}

	@Override
	public boolean setPBT(String value) throws IOException {
		return false;
	}

	@Override
	public boolean setPGR(String value) throws IOException {
		return false;
	}

	/**
	 * Returns the bean without querying the device; its flags are only as current as the last
	 * queryCapabilityTaurus.
	 */
	public Capability getCapability() throws IOException, UnsupportException {
		return capability;
	}

	public String deepBatteryTestCtrl() throws IOException, UnsupportException {
		return null;
	}

	public String munitesBatteryTestCtrl(float minutes) throws IOException, UnsupportException {
		return null;
	}

	public HighEfficiencyVoltage getHighEfficiencyVoltage() throws IOException {
		return null;
	}

	public Bypass getBypass() throws IOException {
		return null;
	}

	public String tenSencondsBatteryTestCtrl() throws IOException {
		// Writes 1 to register 93, the register batteryTesting checks, so later polls can report
		// battery test mode while it reads 1.
		return this.excuteCommand(93, (short) 1);
	}

	public void testOperation() throws IOException {
	}

	public boolean isSupportBatNum() {
		return supportBatNum;
	}

	public void setSupportBatNum(boolean supportBatNum) {
		this.supportBatNum = supportBatNum;
	}

}
