/*
 * Boots the monitor by picking a USB driver and shutdown handler for the operating system and
 * registering protocol-to-processor pairs. It then loads configuration, trims stored data and
 * events to configured limits, and starts the worker threads and the connector. Next it publishes
 * seven RMI services on a local registry at port 51099. Only when both steps succeed does it start
 * the UDP command listener and either StartTomcat or StopTomcat, depending on the current Tomcat
 * state; a failure in either step exits the process. reRegistryRMI reuses the static registry
 * handle to tear down and rebuild the bindings when SocketService receives RESTART.
 */
package cn.com.sellato;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.UDPController;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.data.dao.WorkDataDao;
import cn.com.sellato.monitor.MonitorAdpater;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.monitor.processor.P00Processor;
import cn.com.sellato.monitor.processor.P01Processor;
import cn.com.sellato.monitor.processor.P02Processor;
import cn.com.sellato.monitor.processor.P03Processor;
import cn.com.sellato.monitor.processor.P08Processor;
import cn.com.sellato.monitor.processor.P09Processor;
import cn.com.sellato.monitor.processor.P10Processor;
import cn.com.sellato.monitor.processor.P13Processor;
import cn.com.sellato.monitor.processor.P14Processor;
import cn.com.sellato.monitor.processor.P31Processor;
import cn.com.sellato.monitor.processor.P98Processor;
import cn.com.sellato.monitor.processor.P99Processor;
import cn.com.sellato.monitor.processor.PMVProcessor;
import cn.com.sellato.monitor.processor.TaurusProcessor;
import cn.com.sellato.monitor.protocol.P00;
import cn.com.sellato.monitor.protocol.P01;
import cn.com.sellato.monitor.protocol.P02;
import cn.com.sellato.monitor.protocol.P03;
import cn.com.sellato.monitor.protocol.P08;
import cn.com.sellato.monitor.protocol.P09;
import cn.com.sellato.monitor.protocol.P10;
import cn.com.sellato.monitor.protocol.P13;
import cn.com.sellato.monitor.protocol.P14;
import cn.com.sellato.monitor.protocol.P31;
import cn.com.sellato.monitor.protocol.P98;
import cn.com.sellato.monitor.protocol.P99;
import cn.com.sellato.monitor.protocol.PMV;
import cn.com.sellato.monitor.protocol.PTaurus;
import cn.com.sellato.rmiclass.ConfigService;
import cn.com.sellato.rmiclass.ControlService;
import cn.com.sellato.rmiclass.GlobalService;
import cn.com.sellato.rmiclass.HistoryService;
import cn.com.sellato.rmiclass.MonitorService;
import cn.com.sellato.rmiclass.SearchService;
import cn.com.sellato.rmiclass.ServiceSupport;
import cn.com.sellato.rmiclass.SystemService;
import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.BatteryWarnHandler;
import cn.com.sellato.work.DataRecordThread;
import cn.com.sellato.work.SystemShutdown;
import cn.com.sellato.work.UpsScheduler;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

import usb.IUSBComm;
import usb.MacUSBRemote;
import usb.USBCommEx;

import wintools.WinShutdown;

public class StartMain {
	protected final static Logger logger = Logger.getLogger(StartMain.class);
	/**
	 * Set in initSystem. iusbdriver is the handle passed to CommConnector, while macusbdriver or
	 * usbdriver also serves as the shutdown handler.
	 */
	private static MacUSBRemote macusbdriver; 
	private static USBCommEx usbdriver;
	private static IUSBComm iusbdriver;
	/**
	 * Holds the registry from the most recent successful createRegistry; reRegistryRMI unexports
	 * it, so it must refer to the live registry.
	 */
	private static Remote reg=null;
	/**
	 * Must run before initializeSystem passes iusbdriver on. On Mac OS X a MacUSBRemote is created
	 * and followed by a one-second pause; every other OS gets a USBCommEx.
	 */
	public static void initSystem(){
		if (MyConstants.IS_OS_MAC_OSX) {
			macusbdriver = new MacUSBRemote();
			iusbdriver = macusbdriver;
			try {
				Thread.sleep(1000);
			} catch (Exception ex) {
				
			}
		} else if (!MyConstants.IS_OS_WINDOWS && !MyConstants.IS_OS_LINUX && !MyConstants.IS_OS_SOLARIS) {
			usbdriver = new USBCommEx();
			iusbdriver = usbdriver;
		} else {
			usbdriver = new USBCommEx();
			iusbdriver = usbdriver;
		}
		// Windows gets a WinShutdown; elsewhere the driver created above doubles as the shutdown
		// handler.
		if (MyConstants.IS_OS_WINDOWS) {
			SystemShutdown.setShutdownObj(new WinShutdown());
		} else if (MyConstants.IS_OS_MAC) {
			SystemShutdown.setShutdownObj(macusbdriver);
		} else {
			SystemShutdown.setShutdownObj(usbdriver);
		}
		// Runs inside initializeSystem before the connector is started.
		initMoniterProcess();
	}
	public static void main(String[] args) {
		
		startRun();
		
	}
	/**
	 * Order matters: the system is initialized before RMI is published, and the UDP listener and
	 * Tomcat start only after both succeed.
	 */
	public static void startRun(){
		if(initializeSystem()){
        	if (registryRMI()) {
			    SocketService socket = new SocketService();
			    socket.start();
				if(Cmd.serverstatusinapprun()==Cmd.RUNNING){
			     StopTomcat stopTomcat=new StopTomcat();
			     stopTomcat.start();
				}else{
				StartTomcat tomcat=new StartTomcat();
				tomcat.start();
				}
        	} else {
        		stopMonitor();
        	}
			} else {
				stopMonitor();
			}
	}
	public static void stopMonitor(){
		logger.error("MONITOR SYSTEM EXIT");
		System.exit(0);
	}
	/**
	 * Creates the registry with ServiceSupport.LOOPBACK as its server socket factory and binds
	 * seven service objects. Any failure, including the port still being held, returns false
	 * instead of throwing.
	 */
	private static boolean registryRMI() {
		boolean registered = false;
		try {
			// Stubs exported after this advertise localhost as their host.
			System.setProperty("java.rmi.server.hostname",
					"localhost");
			reg=LocateRegistry.createRegistry(51099, null, ServiceSupport.LOOPBACK);
			// rebind replaces an existing binding of the same name instead of failing.
			Naming.rebind("rmi://localhost:51099/config", new ConfigService());
			Naming.rebind("rmi://localhost:51099/control", new ControlService());
			Naming.rebind("rmi://localhost:51099/global", new GlobalService());
			Naming.rebind("rmi://localhost:51099/history", new HistoryService());
			Naming.rebind("rmi://localhost:51099/monitor", new MonitorService());
			Naming.rebind("rmi://localhost:51099/search", new SearchService());
			Naming.rebind("rmi://localhost:51099/system", new SystemService());
			registered = true;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("RMI ERROR:" + e.getMessage());
			registered = false;
		}
		return registered;
	}
	/**
	 * Unbinds all seven names and unexports the registry, then tries registryRMI up to 50 times
	 * 100 ms apart, about five seconds in total. Unbinding a name that is not bound throws
	 * NotBoundException, which skips re-registration and returns false.
	 */
	public static boolean reRegistryRMI(){
		boolean registered = false;
		try {
			Naming.unbind("rmi://localhost:51099/config");
			Naming.unbind("rmi://localhost:51099/control");
			Naming.unbind("rmi://localhost:51099/global");
			Naming.unbind("rmi://localhost:51099/history");
			Naming.unbind("rmi://localhost:51099/monitor");
			Naming.unbind("rmi://localhost:51099/search");
			Naming.unbind("rmi://localhost:51099/system");
			// true forces the unexport even while calls are in progress, so the port can be
			// released for the new registry.
			UnicastRemoteObject.unexportObject(reg, true); 
			// the port is freed a moment after the registry is unexported
			for (int i = 0; i < 50 && !registered; i++) {
				registered = registryRMI();
				if (!registered)
					Thread.sleep(100);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("UN RMI ERROR:" + e.getMessage());
			registered = false;
		}
		return registered;
	}
	/**
	 * Each call pairs a protocol instance with the processor class used for it, 14 pairs in all.
	 * The adapter is then stored statically in MonitorProcesserManager.
	 */
	private static void initMoniterProcess() {
		MonitorAdpater madpater = new MonitorAdpater();
		madpater.registerMonitor(new PMV(), PMVProcessor.class);
		madpater.registerMonitor(new P00(), P00Processor.class);
		madpater.registerMonitor(new P01(), P01Processor.class);
		madpater.registerMonitor(new P02(), P02Processor.class);
		madpater.registerMonitor(new P03(), P03Processor.class);
		madpater.registerMonitor(new P08(), P08Processor.class);
		madpater.registerMonitor(new P09(), P09Processor.class);
		madpater.registerMonitor(new P10(), P10Processor.class);
		madpater.registerMonitor(new P98(), P98Processor.class);
		madpater.registerMonitor(new P99(), P99Processor.class);
		madpater.registerMonitor(new PTaurus(), TaurusProcessor.class);
		madpater.registerMonitor(new P13(), P13Processor.class);
		madpater.registerMonitor(new P14(), P14Processor.class);
		madpater.registerMonitor(new P31(), P31Processor.class);
		MonitorProcesserManager.setMonitorAdpater(madpater);
	}
	/**
	 * Steps run in order, and the first exception stops the remaining ones and yields false.
	 * Threads already started by then keep running, and only the exception message is logged, not
	 * the stack trace.
	 */
	public static boolean initializeSystem() {

		boolean initialized = true;
		try {
			initSystem();
            CommConnector connector=CommConnector.getInstance();
            // The driver is set before configuration is loaded and well before connector.start at
            // the end.
            connector.setUsbDriver(iusbdriver);
            PropertiesUtils.initProperties();//加载配置
			PropertiesUtils.setModBusConfigs();

     	    WorkDataDao workDataDao=new WorkDataDao();
     	    // The limits come from the configuration loaded just above, so these trims must follow
     	    // initProperties.
     	    workDataDao.limitRecord(PropertiesUtils.getGlobalConfig().getDataLimit());
     	    
     	    EventDao eventDao=new EventDao();
     	    eventDao.limitRecord(PropertiesUtils.getGlobalConfig().getEventLimit());
     	    
     	    // UDP search starts from the address SystemEnv reports for this host.
     	    UDPController.startSearch(SystemEnv.getLocalHostAddress());//启动UDP搜索
     	    
     	    UpsScheduler scheduler=new UpsScheduler();
  		    scheduler.start();
     	    
     	    BatteryWarnHandler batteryWarn=new BatteryWarnHandler();
     	    batteryWarn.start();
     	    
     	    DataRecordThread recordThread=new DataRecordThread();
     	    recordThread.start();
     	    
     	    // Started last, after configuration and every worker thread are in place.
     	    connector.start();

		} catch (Exception e) {
			logger.error("initializeSystem error:" + e.getMessage());
			initialized = false;
		}
		return initialized;
	}
}
