package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.FaultHandler;
import cn.com.sellato.monitor.AbstractMonitorProcessor;
import cn.com.sellato.monitor.protocol.P00;
import cn.com.sellato.utilities.StrUtils;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.io.IOException;
import java.util.Date;

/**
 * A UPS that speaks the text protocol P00; the other text protocols' processors extend it and only
 * set their own protocol. Each poll reads QS: the readings, the work mode from the status word, and
 * the shutdown, fault and battery test steps that follow from it.
 */
public class P00Processor extends AbstractMonitorProcessor {

	// Flags of the previous poll. They have no initialisers: the super constructor already runs
	// queryUpsInfo before a subclass's initialisers would run.
	private boolean faulted;

	private boolean testing;

	public P00Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P00());
	}

	/**
	 * The text after the leading "(" of a reply; null for "(NAK", an empty or any other reply.
	 */
	protected String value(String reply) {
		if (reply == null || !reply.startsWith("(") || NAK.equals(reply)) {
			return null;
		}
		return reply.substring(1);
	}

	/**
	 * QID for the serial number, F for the ratings, QS for the topology and QBV for the battery
	 * make-up; a part the device does not answer stays as it was.
	 */
	public void queryUpsInfo() throws IOException {
		String sn = value(excuteCommand("QID", true));
		identity.setProductSN(sn == null ? "" : sn);
		String rating = excuteCommand("F", true);
		if (rating.startsWith("#")) {
			String[] datas = rating.substring(1).split(" ");
			ratingInfo.setOutputRatingVoltage(datas[0] + " V");
			ratingInfo.setOutputRatingCurrent(datas[1] + " A");
			ratingInfo.setBatteryVoltage(datas[2] + " V");
			ratingInfo.setOutputRatingFrequency(datas[3] + " Hz");
			ratingInfo.setRatedCapacity(Math.round(Double.parseDouble(datas[0]) * Double.parseDouble(datas[1])) + " VA");
			identity.setOutputRatingVoltage(datas[0] + " V");
		}
		String status = value(excuteCommand("QS", true));
		if (status != null) {
			String[] datas = status.split(" ");
			identity.setMorphological(queryMorphological(datas[datas.length - 1]));
		}
		String bv = value(excuteCommand("QBV", true));
		if (bv != null) {
			String[] datas = bv.split(" ");
			batteryNumber.setBatn(Integer.parseInt(datas[1]));
			batteryNumber.setBatgn(Integer.parseInt(datas[2]));
		}
	}

	/**
	 * One poll. A reply that cannot be read clears the readings and counts as a failed exchange
	 * (an empty one has been counted by excuteCommand already).
	 */
	public WorkInfo queryWorkInfo() {
		String reply = excuteCommand("QS", true);
		try {
			String[] datas = value(reply).split(" ");
			String status = datas[8];
			String port = getDeviceName();
			String ptid = getProtocol().getProtocolID();
			workInfo.setPtid(ptid);
			workInfo.setCurrentTime(new Date());
			workInfo.setInputVoltage(datas[0]);
			workInfo.setInputFrequency(datas[1]);
			workInfo.setOutputVoltage(datas[2]);
			workInfo.setOutputFrequency(datas[3]);
			workInfo.setOutputLoadPercent(datas[4]);
			workInfo.setBatteryVoltage(datas[5]);
			workInfo.setBatteryCapacity(Integer.parseInt(datas[6]));
			workInfo.setTemperature(datas[7]);
			workInfo.setBuzzerCtrl(status.charAt(8) == '1');
			workInfo.setWorkMode(getWorkMode(status, datas[2]));
			// The battery-mode shutdown starts on entering battery mode, not on every poll in it.
			if ("Battery mode".equals(workInfo.getWorkMode())) {
				if (!isBatMod) {
					shutdownOnBatteryMode();
				}
				isBatMod = true;
			} else {
				isBatMod = false;
			}
			shutdownOnlowBattery(status.charAt(2) == '0', status.charAt(3) == '1');
			if (status.charAt(5) == '1') {
				String kind = value(excuteCommand("QF", true));
				if (kind != null && !"OK".equals(kind)) {
					doFaultEvent(kind, port, ptid);
				}
				faulted = true;
			} else if (faulted) {
				FaultHandler.removeFaultEvent(port);
				faulted = false;
			}
			if (testing && status.charAt(6) == '0') {
				BatteryTestEndHandler.endEvent(port, ptid, status);
			}
			testing = status.charAt(6) == '1';
		} catch (Exception e) {
			workInfo.clear();
			if (!"".equals(reply)) {
				logingCommunicateException(false);
			}
		}
		return workInfo;
	}

	/**
	 * The work mode of a QS status word (as stubs/java/upssim/TextUps.java builds it); with no
	 * flag set, an output of 100 V or less is standby, as TaurusProcessor counts it.
	 */
	protected String getWorkMode(String status, String outputVoltage) {
		if (status.charAt(2) == '1') {
			return "Battery mode";
		} else if (status.charAt(6) == '1') {
			return "Battery test mode";
		} else if (status.charAt(5) == '1') {
			return "Fault mode";
		} else if (status.charAt(4) == '1') {
			return "Bypass mode";
		} else if (Double.parseDouble(outputVoltage) <= 100) {
			return "Standby mode";
		}
		return "Line mode";
	}

	/**
	 * Raises the event of a fault kind that QF reports.
	 */
	protected void doFaultEvent(String kind, String port, String ptid) {
		FaultHandler.doFaultEvent(kind, port, ptid);
	}

	public void setSupportBatNum(boolean supportBatNum) {
		this.supportBatNum = supportBatNum;
	}

	/**
	 * Output off after the configured delay.
	 */
	public String offSwitchCtrl() throws IOException {
		return excuteCommand("S" + getDelayShutdownTime(), true);
	}

	/**
	 * Output off after the configured delay, back on minutes later.
	 */
	public void offSwitchCtrl(int minutes) throws IOException {
		excuteCommand("S" + getDelayShutdownTime() + "R" + StrUtils.leftZero(minutes + "", 4), true);
	}

	/**
	 * Output off after six seconds, back on minutes later.
	 */
	public String offSwitchCtrlOntime(int minutes) throws IOException {
		return excuteCommand("S.1R" + StrUtils.leftZero(minutes + "", 4), true);
	}

	public String cancelSwitchCtrl() throws IOException {
		return excuteCommand("C", true);
	}

	public String tenSencondsBatteryTestCtrl() throws IOException {
		return excuteCommand("T", true);
	}

	public String munitesBatteryTestCtrl(float minutes) throws IOException {
		return excuteCommand("T" + StrUtils.leftZero((int) minutes + "", 2), true);
	}

	public String deepBatteryTestCtrl() throws IOException {
		return excuteCommand("TL", true);
	}

	/**
	 * The deep test of a battery test plan.
	 */
	public void testOperation() throws IOException {
		deepBatteryTestCtrl();
	}

	public String onBuzzerCtrl() throws IOException {
		return excuteCommand("BZON", true);
	}

	public String offBuzzerCtrl() throws IOException {
		return excuteCommand("BZOFF", true);
	}

	/**
	 * QCP answers "(E" + the enabled letters + "D" + the disabled letters.
	 */
	public Capability getCapability() throws IOException {
		String reply = excuteCommand("QCP", true);
		int d = reply.indexOf('D');
		if (!reply.startsWith("(E") || d < 0) {
			return null;
		}
		Capability capability = new Capability();
		capability.setEnabled(reply.substring(2, d));
		capability.setDisabled(reply.substring(d + 1));
		return capability;
	}

	public Bypass getBypass() throws IOException {
		String reply = value(excuteCommand("QBY", true));
		if (reply == null) {
			return null;
		}
		String[] datas = reply.split(" ");
		Bypass bypass = new Bypass();
		bypass.setLowVoltage(datas[0]);
		bypass.setHighVoltage(datas[1]);
		bypass.setLowFrequency(datas[2]);
		bypass.setHighFrequency(datas[3]);
		return bypass;
	}

	public HighEfficiencyVoltage getHighEfficiencyVoltage() throws IOException {
		String reply = value(excuteCommand("QHE", true));
		if (reply == null) {
			return null;
		}
		String[] datas = reply.split(" ");
		HighEfficiencyVoltage voltage = new HighEfficiencyVoltage();
		voltage.setHighVoltage(datas[0]);
		voltage.setLowVoltage(datas[1]);
		return voltage;
	}

	public boolean setPBT(String day) throws IOException {
		return ACK.equals(excuteCommand("PBT" + day, true));
	}

	public boolean setPGR(String number) throws IOException {
		return ACK.equals(excuteCommand("PGR" + number, true));
	}

	public String queryQBT() throws IOException {
		return value(excuteCommand("QBT", true));
	}

	public String queryQGR() throws IOException {
		return value(excuteCommand("QGR", true));
	}
}
