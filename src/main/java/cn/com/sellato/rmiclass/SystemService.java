/*
 * Serves remote calls that read and change the application's stored settings, mostly through
 * PropertiesUtils: the manager and guest password digests, the Modbus password, remote-control and
 * wake-on-LAN flags, SMS and mail settings, the MAC address, restricted COM ports and per-port
 * Modbus settings. Alongside these it runs live checks (test mail, test SMS through a modem,
 * wake-on-LAN, certificate install) and answers each with "success" or "failure". Event
 * configuration goes through EventConfigDao, and event rules come back as XML from EventsHandler.
 * The class keeps no fields besides serialVersionUID, so every value lives in the shared
 * configuration.
 */
package cn.com.sellato.rmiclass;

import cn.com.voltronic.util.MD5Util;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.mail.EmailSendUtil;
import cn.com.sellato.mail.InstallCert;
import cn.com.sellato.modem.ModemAdapter;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.utilities.NetworkWake;
import cn.com.sellato.utilities.PropertiesUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class SystemService extends ServiceSupport implements SystemServiceInterface {

	private static final long serialVersionUID = -2956047248381299125L;

	public SystemService() throws RemoteException {
	}
	
	/**
	 * 用户登录，判断密码是否对。
	 * 
	 * managerPassword保存的是一个md5加密过的字符串。
	 */
	public String userLogin(String loginType, String password) throws RemoteException {
		// Checks the caller's plain password against the stored digest through MD5Util; unlike
		// validatePassword below, an exception here reaches the caller instead of becoming a
		// failed check.
		String managerPassword = PropertiesUtils.getProperty("managerPassword");
		boolean result = MD5Util.validatePassword(managerPassword, password);
		if (result)
			return "success";
		else
			return "failure";
	}
	
	
	/**
	 * 验证管理员权限
	 */
	public boolean validatePassword(String password) throws RemoteException {
		// Same check as userLogin, but any exception from the lookup or the validation counts as a
		// wrong password.
		try {
			String managerPassword = PropertiesUtils.getProperty("managerPassword");
			return MD5Util.validatePassword(managerPassword, password);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 获取modbus密码
	 */
	public String getModbusPassword() throws RemoteException {
		// Returned exactly as stored, with no digest involved, unlike the manager password.
		return PropertiesUtils.getGlobalConfig().getModbusPassword();
	}
	
	
	public boolean getAccessRemoteCtrl() throws RemoteException {
		// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
		// other value reads as false.
		try {
		
			return Boolean.parseBoolean(PropertiesUtils.getProperty("accessRemoteCtrl"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
			
		}
		
	}
	/**
	 * 修改管理密码
	 * 
	 * @param managerPassword
	 * @return String
	 * @throws RemoteException
	 */
	public String updateManagerPassword(String managerPassword) throws RemoteException {
		try {
			// Only the MD5 digest is persisted, yet the plain argument is what gets returned; a
			// failure is rethrown as RemoteException so the caller knows nothing changed.
			String digest = MD5Util.encodeByMD5(managerPassword);
			PropertiesUtils.updateProperty("managerPassword", digest);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RemoteException(e.getMessage(), e);
		}
		return managerPassword;
	}

	/**
	 * 修改modbus密码
	 * 
	 * @param modbuspwd
	 * @return String
	 * @throws RemoteException
	 */
	public String updateModbusPassword(String modbuspwd) throws RemoteException {
		try {
			// Saved under the GlobalConfig prefix; errors are only printed, so the returned value
			// does not prove the write happened.
			PropertiesUtils.updateProperty("GlobalConfig.modbusPassword", modbuspwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modbuspwd;
	}

	/**
	 * 修改访客密码
	 * 
	 * @param guestPassword
	 * @return String
	 * @throws RemoteException
	 */
	public String updateGuestPassword(String guestPassword, boolean accessRemoteCtrl) throws RemoteException {
		try {
			// The writes run in order: if hashing or the first write throws, accessRemoteCtrl is
			// left as it was, and the plain argument is still returned.
			String digest = MD5Util.encodeByMD5(guestPassword);
			PropertiesUtils.updateProperty("guestPassword", digest);
			PropertiesUtils.updateProperty("accessRemoteCtrl", String.valueOf(accessRemoteCtrl));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return guestPassword;
	}

	/**
	 * 获取短信配置参数SmsInfo
	 * 
	 * @return SmsInfo
	 * @throws RemoteException
	 */
	public SmsInfo getSmsInfo() throws RemoteException {
		SmsInfo info = new SmsInfo();
		try {
			// wrapProperties fills the new bean from stored properties; any exception is ignored,
			// so the caller may get a bean only partly filled.
			PropertiesUtils.wrapProperties(info);
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * 更新短信配置信息
	 * @param info
	 * @return SmsInfo
	 */
	public SmsInfo updateSmsInfo(SmsInfo info) throws RemoteException {
		try {
			// The same object comes back whether or not the write succeeded.
			PropertiesUtils.updateProperties(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 获取电子邮箱配置信息
	 * 
	 * @return EmailInfo
	 * @throws RemoteException
	 */
	public EmailInfo getEmailInfo() throws RemoteException {
		EmailInfo info = new EmailInfo();
		try {
			PropertiesUtils.wrapProperties(info);
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * 更新电子邮箱信息
	 * @param info
	 * @return EmailInfo
	 */
	public EmailInfo updateEmailInfo(EmailInfo info) throws RemoteException {
		try {
			PropertiesUtils.updateProperties(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 发送电子邮件测试
	 * 
	 * @param info
	 * @param to
	 * @return String
	 * @throws RemoteException
	 */
	public String testMailConfig(EmailInfo info, String to) throws RemoteException {
		// Uses the settings passed in rather than the stored ones, so a configuration can be tried
		// before updateEmailInfo saves it; the subject is the customer name plus " test mail.".
		EmailSendUtil sendmail = new EmailSendUtil(info);
		String subject = getCustomer() + " test mail.";
		boolean sent = sendmail.sendMail(to, subject, info.getAccount());
		return sent ? "success" : "failure";
	}

	/**
	 * 获取网卡的MAC地址
	 * 
	 * @return String
	 * @throws RemoteException
	 */
	public String getMacAddress() throws RemoteException {
		return PropertiesUtils.getProperty("macAddress");
	}

	/**
	 * 是否网络唤醒
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public boolean getNetWeakUpCtrl() throws RemoteException {
		try {
			// Only a stored "true" (any case) turns the flag on; a missing value or an error gives
			// false.
			return Boolean.parseBoolean(PropertiesUtils.getProperty("netWeakUpCtrl"));
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 修改网卡的MAC地址
	 * 
	 * @param macAddress
	 * @return String
	 * @throws RemoteException
	 */
	public String updateMacAddress(String macAddress) throws RemoteException {
		try {
			PropertiesUtils.updateProperty("macAddress", macAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reads the value back instead of echoing the argument, so after a failed write the caller
		// sees what is really stored.
		return PropertiesUtils.getProperty("macAddress");
	}
	
	/** 修改是否支持网络唤醒
	 * @param netWeakUpCtrl	false  停用 ,ture  启用
	 * @return Boolean
	 * @throws RemoteException
	 */
	public Boolean updateNetWeakUpCtrl(boolean netWeakUpCtrl) throws RemoteException {
		try {
			// Stored as the text "true" or "false", which getNetWeakUpCtrl parses back.
			PropertiesUtils.updateProperty("netWeakUpCtrl", String.valueOf(netWeakUpCtrl));			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return netWeakUpCtrl;
	}
	
	
	/**
	 * 通过id获得事件配置
	 * @param eventId
	 * @return
	 * @throws RemoteException
	 */
	public EletricEvent getEventConfigById(String eventId) throws RemoteException {
		EletricEvent  event = null;
		try {
			EventConfigDao configDao = new EventConfigDao();
			// Any DAO error reaches the caller as RemoteException with the original as cause.
			event =  configDao.getEventConfigById(eventId);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return event;
	}


	public EletricEvent setEventConfig(EletricEvent event)  throws RemoteException{
		try {
			EventConfigDao configDao = new EventConfigDao();
			// Works as insert-or-update keyed on the event id; a null event fails here and is
			// passed on as RemoteException.
			if (configDao.isExistConfig(event.getEventId())) {
				configDao.setEventConfig(event);
			} else {
				configDao.addEventConfig(event);
			}
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return event;
	}

	/**
	 * 测试网络唤醒
	 * 
	 * @param macAddr
	 * @return String
	 * @throws RemoteException
	 */
	public String testNetworkWake(String[] macAddr) throws RemoteException {
		try {
			// "success" only means no exception was thrown while sending the wake request.
			NetworkWake wake = new NetworkWake();
			wake.wakeLanPC(macAddr);
		} catch (Exception e) {
			return "failure";
		}
		return "success";
	}

	/**
	 * 获取com口
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<String> getPorts() throws RemoteException {
		return CommConnector.getInstance().getPorts();
	}

	/**
	 * 测试登录网络短信猫
	 * 
	 * @param smsInfo
	 * @return String
	 * @throws RemoteException
	 */
	public String testSms(SmsInfo smsInfo) throws RemoteException {
		try {
			// Numbers are comma-separated, e.g. "111,222" gives two destinations; a non-integer
			// bit rate, any other exception or a false from startSend all yield "failure".
			String[] destinations = smsInfo.getMobileNums().split(",");
			ModemAdapter adapter = new ModemAdapter(smsInfo.getComPort(), Integer.parseInt(smsInfo.getBit()),
					destinations, "send test success");
			if (!adapter.startSend())
				return "failure";
		} catch (Exception e) {
			return "failure";
		}
		return "success";
	}

	/**
	 * 获取本地com口信息
	 * 
	 * @return	ArrayList<LocalComs>
	 * @throws RemoteException
	 */
	public ArrayList<LocalComs> getLocalComs() throws RemoteException {
		ArrayList<LocalComs> list = null;
		try {
			// On error the trace is printed and null, not an empty list, is returned.
			list = CommConnector.getInstance().getLocalComs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 获取汇率，默认是显示还是不显示
	 * 
	 */
	public String getShowExchangeValue() throws RemoteException {
		return PropertiesUtils.getProperty("showExchange");
	}
	/**
	 * 更新显示汇率
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public void updateShowExchangeValue(String value) throws RemoteException {
		try {
			PropertiesUtils.updateProperty("showExchange", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getCustomer() throws RemoteException {
		// Also the subject prefix of the mail sent by testMailConfig.
		return MyConstants.VIEWPOWER_NAME;
	}
	
	public String getDeviceSelect() throws RemoteException {
		return MyConstants.SELECT_DEVICE;
	}
	/**
	 * 更新串口状态
	 * @param comName	 要处理的com名称
	 * @param remove	true - remove 掉comName ; false - add comName
	 * @return
	 */
	public String updateState(String comName, boolean remove) throws RemoteException {		
		// limitComs holds comma-separated port names. With "COM1,COM3": remove COM1 gives "COM3",
		// remove COM5 keeps it, add COM5 gives "COM1,COM3,COM5", add COM3 keeps it; when nothing
		// is stored, add stores just the name and remove stores "". The result is written back
		// even when unchanged, and the method always returns "".
		String oldValue =PropertiesUtils.getProperty("limitComs");
		String result = "";
		if (oldValue != null && !"".equals(oldValue)) {
			String[] coms = oldValue.split(",");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < coms.length; i++) {
				list.add(coms[i]);
			}
			if (remove){
				if (!list.contains(comName)) {
					result = oldValue;
				} else {
					// The remaining names are rejoined with commas, none after the last.
					list.remove(comName);
					for (int i = 0; i < list.size(); i++) {
						result += list.get(i);
						if (i != list.size()-1) {
							result += ",";
						}
					}
				}
			} else {
				if (list.contains(comName)) {
					result = oldValue;
				} else {
					result = oldValue+",";
					result +=comName;
				}
			}
		} else {
			if (remove) {
				result = "";
			} else {
				result = comName;
			}
		}
		try {
			PropertiesUtils.updateProperty("limitComs", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";	
	}

	public ModBusConfig getModBusConfig(String comport) throws RemoteException {
		ModBusConfig config = new ModBusConfig();
		// A port with no stored entry gets a freshly built ModBusConfig rather than null.
		if (PropertiesUtils.getModBusConfig().containsKey(comport)) {
			config = PropertiesUtils.getModBusConfig().get(comport);
		} 
		return config;
	}

	public void updateModBusConfig(ModBusConfig config) throws RemoteException {		
		StringBuffer value = new StringBuffer();
		try {
			String oldvalue = PropertiesUtils.getGlobalConfig().getModBusComConfig();
			// modBusComConfig is a ";"-separated list whose entries start with the port name and a
			// comma. The leading ";" lets the first entry match, and the trailing "," stops COM1
			// from matching an entry for COM10.
			if ((";" + oldvalue).indexOf(";" + config.getComPort() + ",") >= 0) {
				String item[] = oldvalue.split(";");
				for (int item_i = 0; item_i < item.length; item_i++) {
					// The matching entry is replaced by config.toString(); every other entry is
					// copied with its ";" restored, keeping the order.
					if (item[item_i].startsWith(config.getComPort() + ",")) {
						value.append(config.toString());
					} else {
						value.append(item[item_i]).append(";");
					}
				}
			} else {
				// A new port's entry goes after the old text, or stands alone if nothing was
				// stored.
				if (oldvalue!= null && !"".equals(oldvalue)) {
					value.append(oldvalue);
				}
				value.append(config.toString());
			}
			PropertiesUtils.updateProperty("GlobalConfig.modBusComConfig", value.toString());
			// Reached only when the write did not throw.
			PropertiesUtils.setModBusConfigs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 安装证书
	 * @param domain	exchange服务器地址
	 * @return "success" or "failure"
	 */
	public String applyExchangeCert(String domain) {
		try {
			// Declares no RemoteException; every installation error becomes "failure".
			InstallCert.insertCert(domain);
		} catch (Exception e) {
			return "failure";
		}
		return "success";
	}
	
	/**
	 * 返回当前事件采集规则的xml形式
	 * 
	 * @throws RemoteException
	 */
	public String loadCurrentXML(String fileName) throws RemoteException {
		try {
			// Any failure reading or serialising the document becomes a RemoteException without
			// message or cause.
			return EventsHandler.doDocument(fileName).asXML();
		} catch (Exception e) {
			throw new RemoteException();
		}
	}

	public static void main(String args[]) {
		try {
			// Standalone check that runs MD5Util.validatePassword on a fixed digest and word and
			// prints the boolean.
			String digest = "20433BEABDE745A541C27D3C531D630C";
			String password = "administrator";
			boolean valid = MD5Util.validatePassword(digest, password);
			System.out.println(valid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean getScanComPort() throws RemoteException {		
		// True only when the stored "notScanComport" text is "true" in any case; a missing value
		// gives false.
		return Boolean.parseBoolean(PropertiesUtils.getProperty("notScanComport"));
	}

	@Override
	public String setScanComPort(boolean value) throws RemoteException {
		try {
			// The returned text mirrors the argument even if the write failed.
			PropertiesUtils.updateProperty("notScanComport", value ? "true" : "false");
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return value ? "true" : "false";
	}

}
