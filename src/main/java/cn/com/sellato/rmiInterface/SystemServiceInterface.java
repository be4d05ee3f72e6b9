/*
 * Remote server settings: logins and the manager, guest and Modbus passwords, SMS and email
 * settings with their tests, the wake-on-LAN MAC address and switch, per-event configuration, the
 * port list and per-port Modbus configuration, the exchange display value and certificate, XML
 * loading, and the port-scan switch.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.SmsInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface SystemServiceInterface extends Remote {
	String userLogin(String loginType, String password) throws RemoteException;
	boolean validatePassword(String password) throws RemoteException;
	String getModbusPassword() throws RemoteException;
	boolean getAccessRemoteCtrl() throws RemoteException;
	String updateManagerPassword(String managerPassword) throws RemoteException;
	String updateModbusPassword(String modbuspwd) throws RemoteException;
	/**
	 * The guest password and whether guests may use remote control are set in one call.
	 */
	String updateGuestPassword(String guestPassword, boolean accessRemoteCtrl) throws RemoteException;
	SmsInfo getSmsInfo() throws RemoteException;
	SmsInfo updateSmsInfo(SmsInfo info) throws RemoteException;
	EmailInfo getEmailInfo() throws RemoteException;
	EmailInfo updateEmailInfo(EmailInfo info) throws RemoteException;
	/**
	 * Tests the given mail settings against one recipient address.
	 */
	String testMailConfig(EmailInfo info, String to) throws RemoteException;
	String getMacAddress() throws RemoteException;
	boolean getNetWeakUpCtrl() throws RemoteException;
	String updateMacAddress(String macAddress) throws RemoteException;
	Boolean updateNetWeakUpCtrl(boolean netWeakUpCtrl) throws RemoteException;
	EletricEvent getEventConfigById(String eventId) throws RemoteException;
	EletricEvent setEventConfig(EletricEvent event) throws RemoteException;
	/**
	 * Takes several MAC addresses in one call.
	 */
	String testNetworkWake(String[] macAddr) throws RemoteException;
	ArrayList<String> getPorts() throws RemoteException;
	String testSms(SmsInfo smsInfo) throws RemoteException;
	ArrayList<LocalComs> getLocalComs() throws RemoteException;
	String getShowExchangeValue() throws RemoteException;
	void updateShowExchangeValue(String value) throws RemoteException;
	String getCustomer() throws RemoteException;
	String getDeviceSelect() throws RemoteException;
	/**
	 * Takes a port name and a remove flag.
	 */
	String updateState(String comName, boolean remove) throws RemoteException;
	/**
	 * Modbus settings are kept per port name; updateModBusConfig takes the whole bean.
	 */
	ModBusConfig getModBusConfig(String comport) throws RemoteException;
	void updateModBusConfig(ModBusConfig config) throws RemoteException;
	String applyExchangeCert(String domain) throws RemoteException;
	String loadCurrentXML(String fileName) throws RemoteException;
	/**
	 * Reads and sets the switch for scanning COM ports; the setter answers in text.
	 */
	boolean getScanComPort() throws RemoteException;
	String setScanComPort(boolean value) throws RemoteException;
}
