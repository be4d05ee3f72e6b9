package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.rmiclass.ConfigService;
import cn.com.sellato.rmiclass.MonitorService;
import cn.com.sellato.utilities.PropertiesUtils;
import usb.USBCommEx;

/** Job 1: a text UPS on a serial port is found, polled, raises its events and is dropped when the line is lost. */
public class SerialTextUpsTest {

	@Test
	public void textUpsIsFoundPolledAndDropped() throws Exception {
		TestHome.create();
		SimLine line = new SimLine("text", "P00");
		StartMain.initSystem();
		PropertiesUtils.initProperties();
		CommConnector connector = CommConnector.getInstance();
		connector.setUsbDriver(new USBCommEx());
		String tree = SystemEnv.refreshTree;
		connector.autoSearchLocalcomms();

		MonitorProcessor ups = connector.getCommProcesser("ttyA");
		assertEquals("P00", ups.getProtocol().getProtocolID());
		assertNotEquals(tree, SystemEnv.refreshTree);
		assertTrue(SimLine.events("ttyA").contains("6002"));
		assertEquals("SIM000000001", ups.getDeviceId());

		Thread.sleep(6000);
		assertEquals("Line mode", new MonitorService().getWorkInfo("ttyA").getWorkMode());
		assertEquals(2, new ConfigService().getBatteryNumber("ttyA").getBatn());

		line.state("power=off\nbatteryLow=true\nfault=01\n");
		Thread.sleep(5500);
		assertEquals("Battery mode", ups.getWorkInfo().getWorkMode());
		assertTrue(SimLine.events("ttyA").containsAll(java.util.Arrays.asList("4001", "3021")));

		line.cut();
		for (int i = 0; i < 40 && connector.getCommProcesser("ttyA") != null; i++) {
			Thread.sleep(1000);
		}
		assertNull(connector.getCommProcesser("ttyA"));
		assertTrue(ups.closed());
		assertTrue(SimLine.events("ttyA").contains("6001"));
	}
}
