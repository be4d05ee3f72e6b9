package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.rmiclass.ConfigService;
import cn.com.sellato.utilities.PropertiesUtils;
import usb.USBCommEx;

/** Job 3 and job 4: a UPS on the USB driver, keyed USB<id>, and ConfigService's per-device calls on it. */
public class UsbUpsTest {

	@Test
	public void usbUpsIsFoundOnceAndConfigured() throws Exception {
		TestHome.create();
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		System.setProperty("usb.devices", "4:P31,5:P01");
		StartMain.initSystem();
		PropertiesUtils.initProperties();
		CommConnector connector = CommConnector.getInstance();
		connector.setUsbDriver(new USBCommEx());
		connector.autoSearchLocalcomms();
		MonitorProcessor p31 = connector.getCommProcesser("USB4");
		assertEquals("P31", p31.getProtocol().getProtocolID());
		assertEquals("P01", connector.getCommProcesser("USB5").getProtocol().getProtocolID());
		assertTrue(SimLine.events("USB4").contains("6002"));
		connector.autoSearchLocalcomms();
		assertSame(p31, connector.getCommProcesser("USB4"));

		ConfigService config = new ConfigService();
		String ups = "USB5";
		assertEquals("success,a", config.setCapability(ups, "a", true));
		assertTrue(config.getCapability(ups).getEnabled().contains("a"));
		assertEquals("success", config.setBypassLowVoltage(ups, 170));
		assertEquals("success", config.setBypassHighFrequency(ups, 55.0f));
		assertEquals("170", config.getBypass(ups).getLowVoltage());
		assertEquals("55.0", config.getBypass(ups).getHighFrequency());
		assertEquals("success", config.setHeh(ups, 240));
		assertEquals("240", config.getHighEfficiencyVoltage(ups).getHighVoltage());
		assertEquals("success", config.setFreh(ups, 52.0f));
		assertEquals("success", config.setBatn(ups, 3));
		assertEquals("success", config.setBatgn(ups, 2));
		assertEquals(3, config.getBatteryNumber(ups).getBatn());
		assertEquals(2, config.getBatteryNumber(ups).getBatgn());
		assertEquals("success", config.setOutputSocketDelayTime(ups, "1", 5));
		assertEquals(5, config.getOutputSocketDelayTime(ups, "1"));
		assertEquals("success", config.setPPD(ups, "120"));
		assertEquals("120", config.getPPD(ups).getOutputPhaseAngle());
		assertTrue(config.setBatLow(ups, 22));
		assertEquals(22.0f, config.getBatLow(ups).getBatlow(), 0.01);
		assertTrue(config.setPBT(ups, "1"));
		assertTrue(config.setPGR(ups, "2"));
		assertEquals("1", config.queryQBT(ups));
		assertEquals("2", config.queryQGR(ups));
		assertEquals("success", config.setDefault(ups));
		assertEquals("176", config.getBypass(ups).getLowVoltage());
		assertFalse(config.getBuzzerCtrl(ups));
	}
}
