package cn.com.sellato.rmiclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.rmiInterface.ConfigServiceInterface;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.rmiInterface.GlobalServiceInterface;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;
import cn.com.sellato.rmiInterface.MonitorServiceInterface;
import cn.com.sellato.rmiInterface.SearchServiceInterface;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.UpsTree;

import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The seven services as StartMain binds them, called through the registry, with a simulated P00 UPS
 * on the USB driver stand-in (device USB1).
 */
public class RemoteServicesTest {
	private static final String DEV = "USB1";

	@SuppressWarnings("unchecked")
	private static <T> T lookup(String name) throws Exception {
		return (T) Naming.lookup("rmi://localhost:51099/" + name);
	}

	@BeforeClass
	public static void start() throws Exception {
		TestHome.create();
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		System.setProperty("usb.devices", "1:P00");
		StartMain.startRun();
		HistoryServiceInterface history = lookup("history");
		for (int i = 0; i < 100 && !history.getEventPorts().contains(DEV); i++) {
			Thread.sleep(200);
		}
	}

	@Test
	public void configServesDeviceAndIpList() throws Exception {
		ConfigServiceInterface config = lookup("config");
		assertEquals("success", config.setBypassLowVoltage(DEV, 170));
		assertEquals("failure", config.setBypassLowVoltage("none", 170));
		assertNotNull(config.getBypass(DEV));

		config.updateIpAddress("127.0.0.5");
		config.updateIpAddress("127.0.0.6");
		config.updateIpAddress("127.0.0.5");
		assertEquals(Arrays.asList("127.0.0.5", "127.0.0.6"), config.getIpAddress());
		assertTrue(UpsTree.getInstance().getComputerAddrs().containsAll(config.getIpAddress()));
		config.deleteIpAddress("127.0.0.5");
		assertEquals(Arrays.asList("127.0.0.6"), config.getIpAddress());
		config.deleteIpAddress("127.0.0.6");
		assertEquals(new ArrayList<String>(), config.getIpAddress());
	}

	@Test
	public void systemLoginStateAndModbusConfig() throws Exception {
		SystemServiceInterface system = lookup("system");
		assertEquals("success", system.userLogin("admin", "admin"));
		assertEquals("failure", system.userLogin("admin", "wrong"));

		system.updateState("ttyA", false);
		system.updateState("ttyB", false);
		system.updateState("ttyA", false);
		assertEquals("ttyA,ttyB", PropertiesUtils.getProperty("limitComs"));
		system.updateState("ttyA", true);
		assertEquals("ttyB", PropertiesUtils.getProperty("limitComs"));

		system.updateModBusConfig(modbus("ttyA", 9600));
		system.updateModBusConfig(modbus("ttyB", 2400));
		system.updateModBusConfig(modbus("ttyA", 19200));
		assertEquals(19200, system.getModBusConfig("ttyA").getBaudRate());
		assertEquals(2400, system.getModBusConfig("ttyB").getBaudRate());
		assertEquals("ttyA,19200,8,1,0,1;ttyB,2400,8,1,0,1;", PropertiesUtils.getProperty("GlobalConfig.modBusComConfig"));
	}

	private static ModBusConfig modbus(String port, int baud) {
		ModBusConfig config = new ModBusConfig();
		config.setComPort(port);
		config.setBaudRate(baud);
		config.setDataBit(8);
		config.setStopBit(1);
		config.setMachineId(1);
		return config;
	}

	@Test
	public void controlReachesDeviceAndPlans() throws Exception {
		ControlServiceInterface control = lookup("control");
		assertEquals("(ACK", control.onBuzzerCtrl(DEV));
		assertEquals("failure", control.onBuzzerCtrl("none"));

		// a plan of a past day, so the scheduler never runs it
		Date past = new Date(0);
		PowerPlan plan = new PowerPlan();
		plan.setCycle("once");
		plan.setOnDate(past);
		plan.setOffDate(past);
		plan.setOnTime(past);
		plan.setOffTime(past);
		plan.setPorts(DEV);
		int id = control.addPowerPlan(plan).getPlanId();
		assertEquals(1, control.getPowerPlans().size());
		control.removePowerPlan(id);
		assertTrue(control.getPowerPlans().isEmpty());

		TestPlan test = new TestPlan();
		test.setCycle("once");
		test.setOperation("seconds");
		test.setPlanDate(past);
		test.setPlanTime(past);
		test.setPorts(DEV);
		id = control.addBatteryTestPlan(test).getPlanId();
		assertEquals(1, control.getBatteryTestPlans().size());
		control.removeBatteryTestPlan(id);
		assertTrue(control.getBatteryTestPlans().isEmpty());
	}

	@Test
	public void globalReadsSettings() throws Exception {
		GlobalServiceInterface global = lookup("global");
		assertEquals(3, global.getGlobalConfig().getReconnectCount());
	}

	@Test
	public void historyServesRecordedEvents() throws Exception {
		HistoryServiceInterface history = lookup("history");
		Date from = new Date(System.currentTimeMillis() - 86400000L);
		Date to = new Date(System.currentTimeMillis() + 86400000L);
		boolean found = false;
		for (EventInfo event : history.queryPortEvents(from, to, DEV, "P00")) {
			found |= "6002".equals(event.getEventId());
		}
		assertTrue(found);
		assertTrue(history.getEventPtidsByCom(DEV).contains("P00"));
		assertFalse(history.getEventStatis("All").isEmpty());
		assertFalse(history.getEventPeriodStatis(from, to, from, to, "All", "P00").isEmpty());
	}

	@Test
	public void monitorServesReadings() throws Exception {
		MonitorServiceInterface monitor = lookup("monitor");
		assertNotNull(monitor.getWorkInfo(DEV));
		assertNull(monitor.getWorkInfo("none"));
		assertTrue(monitor.getLocalUpsInfoXML().contains("label=\"USB1_P00\""));
	}

	@Test
	public void searchFindsTheMonitorThatAnswers() throws Exception {
		SearchServiceInterface search = lookup("search");
		MonitorServiceInterface monitor = lookup("monitor");
		String local = SystemEnv.getLocalHostAddress();
		assertNull(search.searchRemoteUps("127.0.0.2"));
		Element answer = search.searchRemoteUps("127.0.0.1");
		assertEquals(local, answer.attributeValue("ipAddr"));

		search.searchUps("127.0.0.1", "127.0.0.3");
		Thread.sleep(500);
		for (int i = 0; i < 100 && SystemEnv.refreshSearchingUPS; i++) {
			Thread.sleep(100);
		}
		assertTrue(UpsTree.getInstance().getComputerAddrs().contains(local));
		assertEquals("P00", monitor.getRemoteUpsInfo(local, "USB1_P00").getProtocolType());
		assertNotNull(monitor.getRemoteUpsInfo(local, "USB1_P00"));
		assertNull(monitor.getRemoteUpsInfo(local, "none"));
	}
}
