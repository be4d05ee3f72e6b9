/*
 * Every control method follows one pattern: find the processor for the device name through the
 * inherited getMoniotrProcesser, call the matching MonitorProcessor method, and return its reply.
 * Any exception, checked or not, is printed and folded into the same result as an unknown device.
 * The plan methods build a new DAO on each call and catch nothing, so a DAO failure reaches the
 * remote caller.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.dao.BatteryTestPlanDao;
import cn.com.sellato.data.dao.PowerPlanDao;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Output, battery test, outlet, buzzer and rectifier control of a monitored UPS, and the power and
 * battery test plans that UpsScheduler runs. A control call answers "failure" when the device is
 * not monitored or the command fails.
 */
public class ControlService extends ServiceSupport implements ControlServiceInterface {

	private static final long serialVersionUID = 1L;

	public ControlService() throws RemoteException {
		super();
	}

	public String offSwitchCtrl(String deviceName) throws RemoteException {
		try {
			// A null processor means no monitored device has this name; the method skips to the
			// failure result without sending anything.
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				// The device's raw reply is passed on unchanged, so a NAK counts as an answer
				// here, not as failure.
				return mp.offSwitchCtrl();
			}
		} catch (Exception e) {
			// Covers IOException and runtime errors such as a parse failure inside the processor;
			// the stack trace is the only record of the cause.
			e.printStackTrace();
		}
		return "failure";
	}

	public String onSwitchCtrlOntime(String deviceName) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				return mp.onSwitchCtrlOntime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String offSwitchCtrlOntime(String deviceName, int minutes) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				// A text-protocol processor sends S.1R with these minutes, switching the output
				// off shortly and back on after that many minutes.
				return mp.offSwitchCtrlOntime(minutes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String cancelSwitchCtrl(String deviceName) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				return mp.cancelSwitchCtrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String tenSencondsBatteryTestCtrl(String deviceName) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				return mp.tenSencondsBatteryTestCtrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String munitesBatteryTestCtrl(String deviceName, float minutes) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				// Also catches the UnsupportException the processor may declare; P00Processor
				// truncates the float minutes to an int.
				return mp.munitesBatteryTestCtrl(minutes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String deepBatteryTestCtrl(String deviceName) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				// A processor that does not support a deep test throws UnsupportException, which
				// ends as failure like any other error.
				return mp.deepBatteryTestCtrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String cancelBatteryTest(String deviceName) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				// The test state in BatteryTestEndHandler is cleared only after the cancel returns
				// normally; if the command throws, or no processor is found, it stays.
				String result = mp.cancelBatteryTest();
				BatteryTestEndHandler.clearTest();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String onOutletCtrl(String deviceName, String group) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				// group is passed through unchecked; the processor decides which outlet group it
				// names.
				return mp.onOutletCtrl(group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String offOutletCtrl(String deviceName, String group) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				return mp.offOutletCtrl(group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String onBuzzerCtrl(String deviceName) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				return mp.onBuzzerCtrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String offBuzzerCtrl(String deviceName) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				return mp.offBuzzerCtrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String rectifierInverterCtrl(String deviceName, int unit) throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				// unit is passed through unchecked to the processor.
				return mp.rectifierInverterCtrl(unit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public PowerPlan addPowerPlan(PowerPlan plan) throws RemoteException {
		// Whatever the DAO returns goes back to the caller; nothing here checks the plan.
		return new PowerPlanDao().addPowerPlan(plan);
	}

	public ArrayList<PowerPlan> getPowerPlans() throws RemoteException {
		return new PowerPlanDao().getPowerPlans();
	}

	public void removePowerPlan(int planId) throws RemoteException {
		// Removal is by plan id; an unknown id is left to the DAO.
		new PowerPlanDao().removePowerPlan(planId);
	}

	public TestPlan addBatteryTestPlan(TestPlan plan) throws RemoteException {
		// Battery test plans are kept apart from power plans, in their own DAO.
		return new BatteryTestPlanDao().addBatteryTestPlan(plan);
	}

	public ArrayList<TestPlan> getBatteryTestPlans() throws RemoteException {
		return new BatteryTestPlanDao().getBatteryTestPlans();
	}

	public void removeBatteryTestPlan(int planId) throws RemoteException {
		new BatteryTestPlanDao().removeBatteryTestPlan(planId);
	}
}
