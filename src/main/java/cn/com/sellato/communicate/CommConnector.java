/*
 * Keeps one shared table of monitored UPS connections, keyed by device name, and as a background
 * thread keeps adding to it by probing local ports. Every fifth pass of run calls
 * autoSearchLocalcomms. It tries each free serial port first with the serial handler and then with
 * Modbus, and then tries each id the USB driver reports. A port that yields a MonitorProcessor
 * gets a started WorkMonitor, a table entry, a tree-refresh flag and a "6002" event; a port that
 * yields none is closed. setUsbDriver must be called before the first scan, and the table is also
 * exported as XML, counted for the tray client and emptied by closeAllProcessers.
 */
package cn.com.sellato.communicate;

import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.voltronic.util.DateUtils;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.RatingInfo;
import cn.com.sellato.data.bean.UpsIdentity;
import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.monitor.protocol.ProtocolIDS;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.SaveEvent;
import cn.com.sellato.work.WorkMonitor;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import usb.IUSBComm;

/**
 * 管理通信口
 *
 */
public class CommConnector extends Thread implements ProtocolIDS {
	private static final Logger logger = Logger.getLogger(CommConnector.class);
	/**
	 * Single shared instance, created lazily inside getInstance.
	 */
	private static CommConnector connector = null;
	// 存储当前访问的com口与对应的处理器
	private Map<String, MonitorProcessor> commProcesserMap;
	/**
	 * Stays null until setUsbDriver is called, yet every scan calls findUSBDevices on it, so a
	 * scan before that call throws and run only prints the exception.
	 */
	private IUSBComm usbcomm;
	

	public void setUsbDriver(IUSBComm usbDriver) {
		usbcomm = usbDriver;
	}

	private CommConnector() {
		commProcesserMap = new ConcurrentHashMap<String, MonitorProcessor>();
	}

	/**
	 * Both the null check and the creation happen under the static lock, so concurrent first
	 * callers still share one instance.
	 */
	public static CommConnector getInstance() {
		synchronized (lock) {
			if (connector == null) {
				connector = new CommConnector();
			}
			return connector;
		}
	}

	/**
	 * Length of the run cycle in passes: one scan pass, then REFRESH_TIME - 1 passes that each
	 * sleep one second.
	 */
	private static final int REFRESH_TIME = 5;
	/**
	 * Shared monitor object for getInstance; it is initialised when the class loads, before any
	 * caller can reach getInstance.
	 */
	private static Integer lock = new Integer(1);

	/**
	 * Loops until SystemEnv.stopping is set. Any exception from a scan is printed and the loop
	 * keeps going.
	 */
	public void run() {
		int count = 0;
		while (!SystemEnv.stopping) {
			try {
				// With REFRESH_TIME 5, count runs 0,1,2,3,4: pass 0 scans (only if showLocalUPS is
				// on), and passes 1 to 4 sleep, so scans are about four seconds plus scan time
				// apart.
				if (count == 0) {
					if (Config.getBoolean("showLocalUPS")) {
						CommConnector.getInstance().autoSearchLocalcomms();
					}
				} else {
					sleep(1000);
				}

				// At count 4 the increment reaches 5 and wraps to 0, so the next pass scans again.
				if (++count >= REFRESH_TIME) {
					count = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Counts this thread as finished once the stop flag has ended the loop.
		SystemEnv.stoped += 1;
	}

	/**
	 * 获取一个MonitorProcessor
	 */
	public MonitorProcessor getCommProcesser(String key) {
		return this.commProcesserMap.get(key);
	}

	/**
	 * Removes the entry only while it still holds this processer, so a closed processer does not
	 * remove the one found after it under the same name. Also sets the tree-refresh flag, so any
	 * listing of ports is rebuilt without the removed entry.
	 */
	public void removeCommProcesser(String key, MonitorProcessor processer) {
		this.commProcesserMap.remove(key, processer);
		SystemEnv.refreshTree = MyConstants.getRefreshTree();
	}

	/**
	 * 返回通信句柄管理数组
	 */
	public Map<String, MonitorProcessor> getProcesserMap() {
		// Returns the live concurrent map itself, so caller changes act directly on the monitored
		// set.
		return commProcesserMap;
	}

	/**
	 * 返回MonitorProcessor对象列表集合
	 */
	public Collection<MonitorProcessor> getProcessers() {
		// A live view of the map values: it tracks later additions and removals and is not a
		// snapshot.
		return commProcesserMap.values();
	}

	/**
	 * Sends the current processor count over UDP to a local listener on port 33654; with two
	 * entries the payload is "UPS_NUMBER###2" in UTF-8. A failure is only printed, and the socket
	 * is closed in every case.
	 */
	public void sendUPSNumber() {
		int number = this.getProcessers().size();
		SystemTrayUDPClient udp = null;
		try {
			udp = new SystemTrayUDPClient("localhost", 33654);
			udp.send(("UPS_NUMBER###" + number).getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (udp != null) {
				udp.close();
			}
		}
	}
	

	/**
	 * 获取短信模块com口
	 * 
	 * @return
	 */
	private String getSMSCom() {
		// Trimmed here so the scan can compare it case-insensitively against each trimmed port
		// name.
		return PropertiesUtils.getProperty("SmsInfo.comPort").trim();
	}

	/**
	 * 自动查找串口 此处可查找COM口，USB口，MODBUS口
	 */
	@SuppressWarnings("unchecked")
	public void autoSearchLocalcomms() {
		// Serial and Modbus probing run only when the notScanComport property is exactly "true";
		// USB probing below runs either way.
		if ("true".equals(PropertiesUtils.getProperty("notScanComport"))) {
			Enumeration<CommPortIdentifier> allComs = CommPortIdentifier.getPortIdentifiers();
			CommPortIdentifier com = null;
			while (allComs.hasMoreElements()) {
				com = (CommPortIdentifier) allComs.nextElement();
				// A port is skipped if it is not serial, already has a table entry under its device name,
				// is listed in limitComs, or is the SMS module port.
				if (com.getPortType() == CommPortIdentifier.PORT_SERIAL && !commProcesserMap.containsKey(com.getName().substring(com.getName().lastIndexOf("/") + 1))
						&& !getExcludeComs().contains(com.getName()) && !getSMSCom().equalsIgnoreCase(com.getName().trim())) {
					// On Solaris each probe is preceded by a one-second pause.
					if (MyConstants.IS_OS_SOLARIS) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (SystemEnv.IS_TEST_MODE) {
						SaveEvent.saveData("----search--COM--Port ID:" + com);
					}
					searchSerialPort(com);
					// Modbus is tried only when the serial probe left no entry under this device
					// name.
					if (!commProcesserMap.containsKey(com.getName().substring(com.getName().lastIndexOf("/") + 1))) {
						if (MyConstants.IS_OS_SOLARIS) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (SystemEnv.IS_TEST_MODE) {
							SaveEvent.saveData("----search--MODBUS--Port ID:" + com);
						}
						searchModBus(com);
					}
				}
			}
		}
		// The driver returns ids joined by "#".
		String portids = usbcomm.findUSBDevices();
		if (SystemEnv.IS_TEST_MODE) {
			SaveEvent.saveData("----search--USB--Port ID array:" + portids);
		}
		// 检查是否usb通信
		String[] comarray = portids.split("#");
		// split never returns null, and empty tokens such as the middle one in "1##2" are skipped
		// by the check below.
		if (comarray != null && comarray.length > 0) {
			for (String id : comarray) {
				if (id != null && !"".equals(id)) {
					// An id is probed only if no entry is keyed "USB" followed by that id.
					if (!commProcesserMap.containsKey("USB" + id)) {
						if (SystemEnv.IS_TEST_MODE) {
							SaveEvent.saveData("----search--USB--Port ID:" + id);
						}
						searchUSB(id);
					}
				}
			}
		}
	}

	/**
	 * 检查是否串口通信
	 * 
	 * @param com
	 */
	private void searchSerialPort(CommPortIdentifier com) {
		// Parsed before the try block, so a non-numeric baudRate property escapes the whole scan
		// and reaches run's catch.
		int baudRate = Integer.parseInt(PropertiesUtils.getProperty("baudRate"));
		SerialPort sp = null;
		try {
			// The second argument is the gnu.io open timeout in milliseconds. The port is then set
			// to the configured baud rate, 8 data bits, 1 stop bit and no parity.
			sp = (SerialPort) com.open("Arista", 2400);
			sp.setSerialPortParams(baudRate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			CommunicateHandlerInterface handler = null;
			// The Solaris variant of the handler is chosen by the OS flag. Both wrap the already
			// opened port.
			if (MyConstants.IS_OS_SOLARIS) {
				handler = new SerialPortHandlerSolaris(com, sp);
			} else {
				handler = new SerialPortHandler(com, sp);
			}
			// A null result means no protocol was recognised on this handler, and the handler is
			// closed instead of registered.
			MonitorProcessor processer = MonitorProcesserManager.getMonitorProcesser(handler);
			if (processer != null) {
				if (SystemEnv.IS_TEST_MODE) {
					SaveEvent.saveData("SerialPort Start Monitor COM:" + processer.getProtocol().getProtocolID());
				}
				System.out.println("COM:"+processer.getProtocol().getProtocolID());
				// 判断是否有电池号
				processer.setSupportBatNum(isSupportBatNum(processer, handler));
				WorkMonitor monitor = new WorkMonitor(processer);
				String portName = processer.getDeviceName();
				try {
					// Records the most recently registered port in the properties. A failure to
					// save is printed and does not stop registration.
					PropertiesUtils.updateProperty("GlobalConfig.portName", portName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The monitor is started before the map entry and the "6002" event exist, so it
				// runs briefly without a table entry.
				monitor.start();
				String ptid = processer.getProtocol().getProtocolID();
				commProcesserMap.put(portName, processer);
				SystemEnv.refreshTree = MyConstants.getRefreshTree();
				EventsHandler.handleEvent(portName, "6002", ptid, false);
			} else {
				handler.close();
			}
		} catch (Exception e) {
			// Any failure while opening or probing closes the raw port so the next scan can open
			// it again, and logs the port name.
			if (sp != null) {
				sp.close();
			}
			logger.error(com.getName() + "写入数据失败!");
		}
	}

	/***
	 * 获取排除的COM口,从limitComs中获取
	 * 
	 * @return
	 */
	public List<String> getExcludeComs() {
		// Split on commas with no trimming, so "COM1, COM2" yields " COM2", which never equals a
		// port name. An empty property gives one empty entry.
		String coms = PropertiesUtils.getProperty("limitComs");
		List<String> limitcoms = new ArrayList<String>();
		String[] comsArr = coms.split(",");
		for (int i = 0; i < comsArr.length; i++)
			limitcoms.add(comsArr[i]);
		return limitcoms;
	}

	/**
	 * 检查是否ModBus通信
	 * 
	 * @param com
	 */
	private void searchModBus(CommPortIdentifier com) {
		// Same registration sequence as the serial path, but without the battery-number probe. Any
		// exception, or no recognised protocol, closes the handler.
		ModbusHandler mdHandler = new ModbusHandler(com);
		try {
			mdHandler.open();
			MonitorProcessor mnProcesser = MonitorProcesserManager.getMonitorProcesser(mdHandler);
			if (mnProcesser != null) {
				if (SystemEnv.IS_TEST_MODE) {
					SaveEvent.saveData("Modbus Start Monitor COM:" + mnProcesser.getProtocol().getProtocolID());
				}
				WorkMonitor monitor = new WorkMonitor(mnProcesser);
				String portName = mnProcesser.getDeviceName();
				try {
					PropertiesUtils.updateProperty("GlobalConfig.portName", portName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				monitor.start();
				String ptid = mnProcesser.getProtocol().getProtocolID();
				commProcesserMap.put(portName, mnProcesser);
				SystemEnv.refreshTree = MyConstants.getRefreshTree();
				EventsHandler.handleEvent(portName, "6002", ptid, false);
			} else {
				mdHandler.close();
			}
		} catch (Exception e) {
			if (mdHandler != null) {
				mdHandler.close();
			}
		}
	}

	/**
	 * 检查是否存在电池号
	 * 
	 * @param processer
	 * @param handler
	 * @return
	 */
	public boolean isSupportBatNum(MonitorProcessor processer, CommunicateHandlerInterface handler) {
		// True only when the device answers QBV with a usable reply and then acknowledges a BATGN
		// command. Any exception, including a short reply, yields false.
		String ptId = processer.getProtocol().getProtocolID();
		// These protocol ids are answered false without sending anything to the device.
		if ("PMV".equals(ptId) || "P03".equals(ptId)||"P09".equals(ptId) || "P10".equals(ptId) || "P31".equals(ptId)||"P98".equals(ptId)) {
			return false;
		}
		try {
			String reQBV = handler.excuteCommand("QBV", true);
			System.out.println("reQBV:" + reQBV);
			// Empty replies, an echo of "QBV" and "(NAK" mean the command is unsupported.
			if (reQBV != null && !"".equals(reQBV) && !"QBV".equals(reQBV) && !"(NAK".equals(reQBV)) {
				// The third space-separated token is appended to BATGN: a reply "A B C" sends
				// "BATGNC". A reply with fewer than three tokens throws here and ends as false.
				String[] datas = reQBV.split(" ");
				String reBATGN = "";
				// 重试3次
				for (int i = 0; i < 3; i++) {
					// Sent up to three times, stopping at the first "(ACK".
					reBATGN = handler.excuteCommand("BATGN" + datas[2], true);
					System.out.println("reBATGN:" + reBATGN);
					if ("(ACK".equals(reBATGN)) {
						break;
					}
				}
				// For every protocol, including P02, the result is true exactly when the last
				// BATGN reply was "(ACK".
				if ("P02".equals(ptId) && "(ACK".equals(reBATGN)) {
					return true;
				} else if ("P02".equals(ptId) && "(NAK".equals(reBATGN)) {
					return false;
				}else if("(ACK".equals(reBATGN)){
					return true;
				}else{
					return false;
				}
			}else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 读取usb
	 * 
	 * @param id
	 */
	public void searchUSB(String id) {
		// Same registration as the serial path, but nothing here catches exceptions, so a failing
		// probe propagates to the caller.
		USBHandler handler = new USBHandler(usbcomm, id);
		MonitorProcessor processer = MonitorProcesserManager.getMonitorProcesser(handler);
		if (processer != null) {
			if (SystemEnv.IS_TEST_MODE) {
				SaveEvent.saveData("USB Start Monitor USB:" + processer.getProtocol().getProtocolID());
			}
			processer.setSupportBatNum(isSupportBatNum(processer, handler));
			WorkMonitor monitor = new WorkMonitor(processer);
			String portName = processer.getDeviceName();
			System.out.println(portName + ":" + processer.getProtocol().getProtocolID());
			try {
				PropertiesUtils.updateProperty("GlobalConfig.portName", portName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			monitor.start();
			// Keyed by the processor's device name, which is the name later scans look up before
			// probing again.
			commProcesserMap.put(portName, processer);
			SystemEnv.refreshTree = MyConstants.getRefreshTree();
			String ptid = processer.getProtocol().getProtocolID();
			EventsHandler.handleEvent(portName, "6002", ptid, false);
		} else {
			handler.close();
		}
	}

	public void closeAllProcessers() {
		// Each processor is closed before the map is cleared.
		Collection<MonitorProcessor> processers = this.commProcesserMap.values();
		Iterator<MonitorProcessor> it = processers.iterator();
		MonitorProcessor processer = null;
		while (it.hasNext()) {
			processer = it.next();
			processer.close();
		}
		this.commProcesserMap.clear();
	}

	public Document getLocalUpsInfoXML() {
		// Root node labelled with the local host address. Below it is one "port" node per
		// processor, each holding an upsInfo element that conventElement can read back.
		Document document = DocumentHelper.createDocument();
		Element ele = document.addElement("node").addAttribute("label", SystemEnv.getLocalHostAddress()).addAttribute("bool", "computer").addAttribute("ipAddr", SystemEnv.getLocalHostAddress());
		Element subEle = null;
		Collection<MonitorProcessor> processers = this.commProcesserMap.values();
		Iterator<MonitorProcessor> it = processers.iterator();
		MonitorProcessor processer = null;
		while (it.hasNext()) {
			processer = it.next();
			// Label is device name, underscore, protocol id; for example "ttyS0" with protocol id
			// "P02" gives "ttyS0_P02".
			subEle = ele.addElement("node").addAttribute("label", processer.getDeviceName() + "_" + processer.getProtocol().getProtocolID()).addAttribute("bool", "port");

			// A failure for one processor is printed and leaves that port node partly filled,
			// while the remaining processors are still exported.
			try {
				Element upsEle = subEle.addElement("upsInfo");
				upsEle.addAttribute("protocolType", processer.getProtocol().getProtocolID());
				UpsIdentity identity = processer.getIdentity();
				upsEle.addElement("identity").addAttribute("morphological", identity.getMorphological()).addAttribute("ioPhase", identity.getIoPhase()).addAttribute("inputRatingVoltage", identity.getInputRatingVoltage())
						.addAttribute("outputRatingVoltage", identity.getOutputRatingVoltage()).addAttribute("productSN", identity.getProductSN()).addAttribute("fwVersion", identity.getFwVersion());
				RatingInfo ratingInfo = processer.getRatingInfo();
				upsEle.addElement("ratingInfo").addAttribute("ratedCapacity", ratingInfo.getRatedCapacity()).addAttribute("outputRatingVoltage", ratingInfo.getOutputRatingVoltage()).addAttribute("outputRatingFrequency", ratingInfo.getOutputRatingFrequency()).addAttribute("outputRatingCurrent", ratingInfo.getOutputRatingCurrent()).addAttribute("batteryVoltage", ratingInfo.getBatteryVoltage());
				BatteryNumber batteryNumber = processer.getBatteryNumber();
				upsEle.addElement("batteryNumber").addAttribute("batn", String.valueOf(batteryNumber.getBatn())).addAttribute("batgn", String.valueOf(batteryNumber.getBatgn()));
				BuyInfo buyInfo = processer.getBuyInfo();
				// Dates are formatted through DateUtils, so conventElement must parse them back
				// with the matching DateUtils.parseDate.
				upsEle.addElement("buyInfo").addAttribute("upsBuyDate", DateUtils.getFormatDate(buyInfo.getUpsBuyDate())).addAttribute("batteryBuyDate", DateUtils.getFormatDate(buyInfo.getBatteryBuyDate())).addAttribute("upsWarranty", String.valueOf(buyInfo.getUpsWarranty())).addAttribute("batteryWarranty", String.valueOf(buyInfo.getBatteryWarranty()));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return document;
	}

	/**
	 * 获取节点下的信息对象
	 * 
	 * @param portEle
	 * @return
	 */
	public UpsInfo conventElement(Element portEle) {
		// Reverses the export. A missing child element leads to a NullPointerException, and a
		// non-numeric count or warranty attribute makes parseInt throw.
		Element ele = portEle.element("upsInfo");
		String protocolType = ele.attributeValue("protocolType");
		Element element = ele.element("identity");
		UpsIdentity identity = new UpsIdentity();
		identity.setMorphological(element.attributeValue("morphological"));
		identity.setFwVersion(element.attributeValue("fwVersion"));
		identity.setInputRatingVoltage(element.attributeValue("inputRatingVoltage"));
		identity.setIoPhase(element.attributeValue("ioPhase"));
		identity.setOutputRatingVoltage(element.attributeValue("outputRatingVoltage"));
		identity.setProductSN(element.attributeValue("productSN"));

		element = ele.element("ratingInfo");
		RatingInfo ratingInfo = new RatingInfo();
		ratingInfo.setBatteryVoltage(element.attributeValue("batteryVoltage"));
		ratingInfo.setOutputRatingCurrent(element.attributeValue("outputRatingCurrent"));
		ratingInfo.setOutputRatingFrequency(element.attributeValue("outputRatingFrequency"));
		ratingInfo.setOutputRatingVoltage(element.attributeValue("outputRatingVoltage"));
		ratingInfo.setRatedCapacity(element.attributeValue("ratedCapacity"));

		element = ele.element("batteryNumber");
		BatteryNumber batteryNumber = new BatteryNumber();
		batteryNumber.setBatgn(Integer.parseInt(element.attributeValue("batgn")));
		batteryNumber.setBatn(Integer.parseInt(element.attributeValue("batn")));

		element = ele.element("buyInfo");
		BuyInfo buyInfo = new BuyInfo();
		// An empty date attribute leaves the date unset rather than parsing it.
		if (!"".equals(element.attributeValue("batteryBuyDate"))) {
			buyInfo.setBatteryBuyDate(DateUtils.parseDate(element.attributeValue("batteryBuyDate")));
		}
		buyInfo.setBatteryWarranty(Integer.parseInt(element.attributeValue("batteryWarranty")));
		if (!"".equals(element.attributeValue("upsBuyDate"))) {
			buyInfo.setUpsBuyDate(DateUtils.parseDate(element.attributeValue("upsBuyDate")));
		}
		buyInfo.setUpsWarranty(Integer.parseInt(element.attributeValue("upsWarranty")));

		UpsInfo ups = new UpsInfo(protocolType, identity, ratingInfo, batteryNumber, buyInfo);
		// Detaches upsInfo from the caller's element, so a second call on the same element finds
		// no upsInfo and fails.
		portEle.remove(ele);
		return ups;
	}

	/***
	 * 获取本地可用串口列表
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<LocalComs> getLocalComs() {
		// Lists every serial port. "selected" marks ports present in limitComs, and "used" is
		// always false here.
		ArrayList<LocalComs> ports = new ArrayList<LocalComs>();
		try {
			Enumeration<CommPortIdentifier> allComs = CommPortIdentifier.getPortIdentifiers();
			CommPortIdentifier com = null;
			while (allComs.hasMoreElements()) {
				LocalComs localCom = new LocalComs();
				com = (CommPortIdentifier) allComs.nextElement();
				if (com.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					String comName = com.getName();
					localCom.setUsed(false);
					// Exact match against the untrimmed limitComs entries.
					if (CommConnector.getInstance().getExcludeComs().contains(com.getName())) {
						localCom.setSelected(true);
					} else {
						localCom.setSelected(false);
					}
					localCom.setComName(comName);
					ports.add(localCom);
				}
			}
			return ports;
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return ports;
	}

	/***
	 * 获取本地可用串口列表
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<String> getPorts() {
		// Names of all serial ports. On an enumeration error the partial list collected so far is
		// returned after printing the exception.
		ArrayList<String> ports = new ArrayList<String>();
		try {
			Enumeration<CommPortIdentifier> allComs = CommPortIdentifier.getPortIdentifiers();
			CommPortIdentifier com = null;
			while (allComs.hasMoreElements()) {
				com = (CommPortIdentifier) allComs.nextElement();
				if (com.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					ports.add(com.getName());
				}
			}
			return ports;
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return ports;
	}
}
