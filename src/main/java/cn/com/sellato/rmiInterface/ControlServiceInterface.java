/*
 * Remote control calls take a device name to select one monitored UPS, and each returns that
 * device's reply as text. The plan calls store, list and remove PowerPlan and TestPlan records,
 * removal being by plan id.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface ControlServiceInterface extends Remote {
	String offSwitchCtrl(String deviceName) throws RemoteException;
	String onSwitchCtrlOntime(String deviceName) throws RemoteException;
	/**
	 * minutes is the delay before the output comes back on after it goes off.
	 */
	String offSwitchCtrlOntime(String deviceName, int minutes) throws RemoteException;
	String cancelSwitchCtrl(String deviceName) throws RemoteException;
	String tenSencondsBatteryTestCtrl(String deviceName) throws RemoteException;
	/**
	 * minutes is a float, but a text-protocol UPS receives only its whole part.
	 */
	String munitesBatteryTestCtrl(String deviceName, float minutes) throws RemoteException;
	String deepBatteryTestCtrl(String deviceName) throws RemoteException;
	String cancelBatteryTest(String deviceName) throws RemoteException;
	String onOutletCtrl(String deviceName, String group) throws RemoteException;
	String offOutletCtrl(String deviceName, String group) throws RemoteException;
	String onBuzzerCtrl(String deviceName) throws RemoteException;
	String offBuzzerCtrl(String deviceName) throws RemoteException;
	String rectifierInverterCtrl(String deviceName, int unit) throws RemoteException;
	PowerPlan addPowerPlan(PowerPlan plan) throws RemoteException;
	ArrayList<PowerPlan> getPowerPlans() throws RemoteException;
	void removePowerPlan(int planId) throws RemoteException;
	TestPlan addBatteryTestPlan(TestPlan plan) throws RemoteException;
	ArrayList<TestPlan> getBatteryTestPlans() throws RemoteException;
	void removeBatteryTestPlan(int planId) throws RemoteException;
}
