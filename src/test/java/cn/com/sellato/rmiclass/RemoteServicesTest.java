package cn.com.sellato.rmiclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.Shutdownconfigure;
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

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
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
		// Written before start-up so that the global service must return 7 from the settings.
		PropertiesUtils.updateProperty("GlobalConfig.reconnectCount", "7");
		StartMain.startRun();
		HistoryServiceInterface history = lookup("history");
		// Every later test needs the device connected; its first recorded event puts USB1 in the
		// history's port list.
		assertTrue(TestHome.await(() -> history.getEventPorts().contains(DEV), 20));
	}

	@Test
	public void configServesDeviceShutdownAndIpList() throws Exception {
		ConfigServiceInterface config = lookup("config");
		// An unknown device name gives "failure" instead of an exception.
		assertEquals("failure", config.setBypassLowVoltage("none", 170));
		// a setting is written to the settings file and read back from it
		Shutdownconfigure shutdown = config.getShutdown();
		// Half a minute must come back as 30000 ms after the settings file is read again, which
		// shows that setShutdown wrote the value to the file.
		shutdown.setShutdownTime(0.5f);
		config.setShutdown(shutdown);
		PropertiesUtils.refreshProperties();
		assertEquals(30000L, config.getShutdown().getShutdownTimeMillis());

		config.updateIpAddress("127.0.0.5");
		config.updateIpAddress("127.0.0.6");
		config.updateIpAddress("127.0.0.5");
		assertEquals(Arrays.asList("127.0.0.5", "127.0.0.6"), config.getIpAddress());
		// Every listed address must also be known to UpsTree.
		assertTrue(UpsTree.getInstance().getComputerAddrs().containsAll(config.getIpAddress()));
		config.deleteIpAddress("127.0.0.5");
		assertEquals(Arrays.asList("127.0.0.6"), config.getIpAddress());
		config.deleteIpAddress("127.0.0.6");
		assertEquals(new ArrayList<String>(), config.getIpAddress());
	}

	@Test
	public void systemLoginAndModbusConfig() throws Exception {
		SystemServiceInterface system = lookup("system");
		assertEquals("success", system.userLogin("admin", "admin"));
		assertEquals("failure", system.userLogin("admin", "wrong"));

		// Saving ttyA again replaces its entry in place. The stored property holds one entry per
		// port, each ending in ";", in the order the ports were first added.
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
		// The plan id comes from the returned plan, because the service assigns it.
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
		assertEquals(7, global.getGlobalConfig().getReconnectCount());
	}

	@Test
	public void historyServesRecordedEvents() throws Exception {
		HistoryServiceInterface history = lookup("history");
		// the last hour, up to now
		boolean found = false;
		// Only events from the last hour are searched, so the 6002 found is the one recorded when
		// USB1 connected at start-up.
		for (EventInfo event : history.queryPortEvents(new Date(System.currentTimeMillis() - 3600000L), new Date(), DEV)) {
			found |= "6002".equals(event.getEventId());
		}
		assertTrue(found);
		int today = -1;
		for (EventStatis statis : history.getEventStatis(DEV)) {
			// The loop leaves -1 if 6002 is missing, so the assertion also fails then. 1 means a
			// single connect event today.
			if (statis.getId().equals("6002")) today = statis.getToday();
		}
		assertEquals(1, today);
	}

	@Test
	public void monitorServesReadings() throws Exception {
		MonitorServiceInterface monitor = lookup("monitor");
		assertNotNull(monitor.getWorkInfo(DEV));
		assertNull(monitor.getWorkInfo("none"));
		// Entries in the local UPS XML are labelled with the device name and protocol joined by an
		// underscore.
		assertTrue(monitor.getLocalUpsInfoXML().contains("label=\"USB1_P00\""));
	}

	@Test
	public void searchFindsTheMonitorThatAnswers() throws Exception {
		SearchServiceInterface search = lookup("search");
		MonitorServiceInterface monitor = lookup("monitor");
		String local = SystemEnv.getLocalHostAddress();
		assertNull(search.searchRemoteUps("127.0.0.4"));
		Element answer = search.searchRemoteUps("127.0.0.1");
		assertEquals(local, answer.attributeValue("ipAddr"));

		// another computer's monitor on 127.0.0.2 (the search skips this computer's own address), which
		// answers what this one would
		DatagramSocket other = new DatagramSocket(new InetSocketAddress("127.0.0.2", Integer.parseInt(PropertiesUtils.getProperty("searchPort"))));
		// Answers one request only, replying to the sender's address with the XML document of the
		// local answer, and then the thread ends.
		new Thread(() -> {
			try {
				DatagramPacket request = new DatagramPacket(new byte[100], 100);
				other.receive(request);
				byte[] xml = answer.getDocument().asXML().getBytes("UTF-8");
				other.send(new DatagramPacket(xml, xml.length, request.getSocketAddress()));
			} catch (Exception e) {
			}
		}).start();
		search.searchUps("127.0.0.2", "127.0.0.3");
		assertTrue(TestHome.await(() -> UpsTree.getInstance().getComputerAddrs().contains(local), 10));
		// The remote device's entry is looked up by the same label as in the local XML.
		assertEquals("P00", monitor.getRemoteUpsInfo(local, "USB1_P00").getProtocolType());
		assertNotNull(monitor.getRemoteUpsInfo(local, "USB1_P00"));
		assertNull(monitor.getRemoteUpsInfo(local, "none"));
	}
}
