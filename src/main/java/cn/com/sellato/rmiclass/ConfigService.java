/*
 * Remote service that lets clients read and change per-device configuration, the shutdown settings
 * and a stored list of IP addresses. Device methods look up a MonitorProcessor by device name
 * through the inherited getMoniotrProcesser and delegate to it. A missing processor or an
 * exception becomes a fixed fallback value ("failure", "", null, false or -1) instead of an error.
 * Shutdown settings go through PropertiesUtils, and only setShutdown and setRemoteShutdown rethrow
 * failures as RemoteException. The IP list lives in the single semicolon-separated property
 * "upsTreeIpAddress", which updateIpAddress, getIpAddress and deleteIpAddress read and rewrite.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.CapabilityTaurus;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiInterface.ConfigServiceInterface;
import cn.com.sellato.utilities.PropertiesUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ConfigService extends ServiceSupport implements
		ConfigServiceInterface {

	private static final long serialVersionUID = -4567573738915914320L;

	/**
	 * super() may throw RemoteException, so the constructor must declare it too.
	 */
	public ConfigService() throws RemoteException {
		super();
	}

	/**
	 * 性能设置
	 */
	public String setCapability(String deviceName, String command, boolean enable)
			throws RemoteException {
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				// The processor's own reply is returned unchanged; the fallback below carries the
				// command, e.g. command "X" gives "failure,X".
				return mp.setCapability(command, enable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure," + command;
	}

	@Override
	public String setCapabilityTaurus(String deviceName, int address)
			throws RemoteException {
		// Preset to the failure reply carrying the address, e.g. address 12 gives "failure,12"; it
		// becomes "success,12" only if excuteCommand answers "success" in any letter case.
		String result = "failure," + address;
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			// Unlike the other methods there is no null check: an unknown device throws
			// NullPointerException here, the catch below absorbs it, and the preset failure result
			// is returned. The command is sent with the value 0 as a short.
			String returnData = mp.excuteCommand(address, (short) 0);
			if ("success".equalsIgnoreCase(returnData)) {
				result = "success," + address;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置旁路低压点
	 */
	public String setBypassLowVoltage(String deviceName, int vol)
			throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			// An unknown device returns "failure" before anything is sent to a processor; the
			// bypass, battery, Heh/Hel, PPD and frequency setters below share this pattern.
			if (mp == null) {
				return "failure";
			}
			return mp.setBypassLowVoltage(vol);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setBypassHighVoltage(String deviceName, int vol)
			throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return "failure";
			}
			return mp.setBypassHighVoltage(vol);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setBypassLowFrequency(String deviceName, float fre)
			throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return "failure";
			}
			return mp.setBypassLowFrequency(fre);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setBypassHighFrequency(String deviceName, float fre)
			throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return "failure";
			}
			return mp.setBypassHighFrequency(fre);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setBatn(String deviceName, int num) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return "failure";
			}
			return mp.setBatn(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setBatgn(String deviceName, int num) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return "failure";
			}
			return mp.setBatgn(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setHeh(String deviceName, int vol) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return "failure";
			}
			return mp.setHeh(vol);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setHel(String deviceName, int vol) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return "failure";
			}
			return mp.setHel(vol);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setPPD(String deviceName, String ppd) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return "failure";
			}
			return mp.setPPD(ppd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setFreh(String deviceName, float fre) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return "failure";
			}
			return mp.setFreh(fre);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setFrel(String deviceName, float fre) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return "failure";
			}

			return mp.setFrel(fre);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}

	public String setOutputSocketDelayTime(String deviceName, String socketNum,
			int second) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				// This method uses an empty string, not "failure", for an unknown device or an
				// error, so callers must treat "" as the failure reply.
				return "";
			}
			return mp.setOutputSocketDelayTime(socketNum, second);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public BuyInfo getBuyInfo(String deviceName) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return null;
			}
			return mp.getBuyInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean getBuzzerCtrl(String deviceName) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return false;
			}
			// The flag is read from the processor's work info; if getWorkInfo returns null the
			// resulting exception is caught and false is returned.
			return mp.getWorkInfo().isBuzzerCtrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Capability getCapability(String deviceName) throws RemoteException {
		Capability capability = null;
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp != null) {
				capability = mp.getCapability();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return capability;
	}

	public CapabilityTaurus getCapabilityTaurus(String deviceName)
			throws RemoteException {
		CapabilityTaurus capability = null;
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp != null) {
				// If the processor's capability is not a CapabilityTaurus, the cast throws
				// ClassCastException, which is caught, and null is returned.
				capability = (CapabilityTaurus) mp.getCapability();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return capability;
	}

	public int getOutputSocketDelayTime(String deviceName, String socketNum)
			throws RemoteException {
		// The lookup sits outside the try block, so an exception from getMoniotrProcesser reaches
		// the caller; -1 marks an unknown device or a failed read.
		MonitorProcessor mp = getMoniotrProcesser(deviceName);
		if (mp != null) {
			try {
				return mp.getOutputSocketDelayTime(socketNum);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		return -1;
	}

	public BatteryNumber getBatteryNumber(String deviceName)
			throws RemoteException {
		MonitorProcessor mp = getMoniotrProcesser(deviceName);
		if (mp != null) {
			try {
				return mp.getBatteryNumber();
			} catch (Exception e) {
				// The exception is dropped without a stack trace; an unknown device and a failed
				// read both give null.
				return null;
			}
		}
		return null;
	}

	public Bypass getBypass(String deviceName) throws RemoteException {
		MonitorProcessor mp = getMoniotrProcesser(deviceName);
		if (mp != null) {
			try {
				return mp.getBypass();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public HighEfficiencyVoltage getHighEfficiencyVoltage(String deviceName)
			throws RemoteException {
		MonitorProcessor mp = getMoniotrProcesser(deviceName);
		if (mp != null) {
			try {
				return mp.getHighEfficiencyVoltage();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public PhaseAngle getPPD(String deviceName) throws RemoteException {
		MonitorProcessor mp = getMoniotrProcesser(deviceName);
		if (mp != null) {
			try {
				return mp.getPPD();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public Shutdownconfigure getShutdown() throws RemoteException {
		try {
			// Any failure reading the shutdown configuration gives null rather than an exception.
			return PropertiesUtils.getShutdownconfigure();
		} catch (Exception e) {
			return null;
		}
	}

	public Shutdownconfigure defaultShutdown() throws RemoteException {
		// The default keeps only the remote addresses of the stored configuration and turns on
		// battery-mode shutdown. For the "NetGuard" customization it also turns on low-battery
		// shutdown with UPS value 0. If reading the stored configuration fails, the partly filled
		// object is still returned.
		Shutdownconfigure defaultShutdown = new Shutdownconfigure();
		try {
			Shutdownconfigure sc = PropertiesUtils.getShutdownconfigure();
			defaultShutdown.setRemoteAddrs(sc.getRemoteAddrs());
			defaultShutdown.setBatModeShutdown(true);
			if ("NetGuard".equals(MyConstants.Customized)) {
				defaultShutdown.setLowBatShutdown(true);
				defaultShutdown.setLowBatShutdownUPS(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultShutdown;
	}

	public RemoteShutdown getRemoteShutdown() throws RemoteException {
		RemoteShutdown rs = new RemoteShutdown();
		try {
			// If wrapProperties throws, the newly built RemoteShutdown is returned with its
			// constructor values.
			PropertiesUtils.wrapProperties(rs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	public Shutdownconfigure setShutdown(Shutdownconfigure shutdownconfigure)
			throws RemoteException {
		try {
			// Properties are written before the in-memory copy is replaced, so a failed write
			// leaves the held configuration unchanged and the client gets a RemoteException.
			PropertiesUtils.updateProperties(shutdownconfigure);
			PropertiesUtils.setShutdownconfigure(shutdownconfigure);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RemoteException(e.getMessage(), e);
		}
		return shutdownconfigure;
	}

	public RemoteShutdown setRemoteShutdown(RemoteShutdown remoteShutdown)
			throws RemoteException {
		try {
			PropertiesUtils.updateProperties(remoteShutdown);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RemoteException(e.getMessage(), e);
		}
		return remoteShutdown;
	}

	public boolean setBuyInfo(String deviceName, BuyInfo buyInfo)
			throws RemoteException {
		boolean result = false;
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				// Device id, port name and protocol id are overwritten from the processor, so any
				// values the client sent for them are ignored. A null buyInfo throws here, the
				// exception is caught, and false is returned.
				buyInfo.setDeviceId(mp.getDeviceId());
				buyInfo.setPortName(mp.getDeviceName());
				buyInfo.setPtid(mp.getProtocol().getProtocolID());
				BatteryWarnDao batteryWarnDao = new BatteryWarnDao();
				result = batteryWarnDao.updateBuyInfo(buyInfo);
				// The processor's copy is updated only after the DAO reports success, so memory
				// never holds buy info that was not stored.
				if (result) {
					mp.setBuyInfo(buyInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 恢复设备默认配置
	 */
	public String setDefault(String deviceName) throws RemoteException {
		MonitorProcessor mp = getMoniotrProcesser(deviceName);
		if (mp != null) {
			try {
				return mp.setDefault();
			} catch (Exception e) {
				e.printStackTrace();
				return "failure";
			}
		}
		return "failure";
	}

	public RemoteShutdown defaultRemoteShutdown() throws RemoteException {
		// Returns a new RemoteShutdown with constructor values only; stored settings are not read.
		return new RemoteShutdown();
	}

	@Override
	public void updateIpAddress(String ip) throws RemoteException {
		try {
			// Trace: stored "a;b" with ip "c" gives "a;b;c"; ip "a" leaves "a;b"; an empty or
			// missing property with ip "c" gives "c".
			String ipAddress = PropertiesUtils.getProperty("upsTreeIpAddress");
			List<String> addresses = getIpAddress();
			String ips = "";
			if (addresses.contains(ip)) {
				ips = ipAddress;
			} else {
				if (ipAddress == null || "".equals(ipAddress)) {
					ips = ip;
				} else {
					ips = ipAddress + ";" + ip;
				}
			}

			// refreshTree is set and the property is rewritten even when the ip was already
			// present.
			SystemEnv.refreshTree = MyConstants.getRefreshTree();
			PropertiesUtils.updateProperty("upsTreeIpAddress", ips);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<String> getIpAddress() throws RemoteException {
		ArrayList<String> list = new ArrayList<String>();
		try {
			String ipAddress = PropertiesUtils.getProperty("upsTreeIpAddress");
			if (ipAddress != null && !"".equals(ipAddress)) {
				// String.split drops trailing empty parts but keeps middle ones, e.g. "a;;b" gives
				// [a, "", b] and "a;b;" gives [a, b].
				String[] addresses = ipAddress.split(";");
				for (int i = 0; i < addresses.length; i++) {
					list.add(addresses[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void deleteIpAddress(String ip) throws RemoteException {
		try {
			// Works on a fresh list from getIpAddress, so removing from it does not affect the
			// stored value until the rebuilt string is written.
			List<String> oldIps = getIpAddress();
			String newIps = "";
			if (oldIps.contains(ip)) {
				for (int i = 0; i < oldIps.size(); i++) {
					if (oldIps.get(i).equals(ip)) {
						oldIps.remove(i);
						for (int j = 0; j < oldIps.size(); j++) {
							// Each entry except the last is followed by ";", e.g. removing b from
							// [a, b, c] writes "a;c"; removing the only entry writes "".
							if (j < oldIps.size() - 1) {
								newIps = newIps + oldIps.get(j) + ";";
							} else if (j == oldIps.size() - 1) {
								newIps = newIps + oldIps.get(j);
							}
						}
						try {
							PropertiesUtils.updateProperty("upsTreeIpAddress",
									newIps);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Only the first matching entry is removed; any later duplicates of the
						// same ip stay in the property.
						break;
					}
				}
			} else {
				// An ip that is not in the list only prints a message, and the property is not
				// rewritten.
				System.out.println("IP地址不存在！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addTrapIpAddress(String ip1, String ip2) {
		// Both values are only printed; nothing is stored.
		System.out.println("ip1:" + ip1 + "   ip2:" + ip2);
	}

	@Override
	public BatLowVoltage getBatLow(String deviceName) throws RemoteException {
		BatLowVoltage batlow = null;
		try {
			MonitorProcessor mp = getMoniotrProcesser(deviceName);
			if (mp != null) {
				batlow = mp.getBatLow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never returns null: an unknown device, a failed read or a null reply gives an empty
		// BatLowVoltage.
		if(batlow == null)
			batlow = new BatLowVoltage();
		return batlow;
	}

	@Override
	public boolean setBatLow(String deviceName, int vol) throws RemoteException {
		// An unknown device or an exception gives false; setPBT and setPGR below follow the same
		// rule.
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return false;
			}
			return mp.setBatLow(vol);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean setPBT(String deviceName, String type)
			throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return false;
			}
			return mp.setPBT(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean setPGR(String deviceName, String grade)
			throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return false;
			}
			return mp.setPGR(grade);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public String queryQBT(String deviceName) throws RemoteException {
		// An unknown device or an exception gives null, so callers cannot tell either case from a
		// null reply from queryQBT; queryQGR works the same way.
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return null;
			}
			return mp.queryQBT();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String queryQGR(String deviceName) throws RemoteException {
		try {
			MonitorProcessor mp = this.getMoniotrProcesser(deviceName);
			if (mp == null) {
				return null;
			}
			return mp.queryQGR();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
