package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.rmiclass.ConfigService;
import cn.com.sellato.rmiclass.ControlService;

/** Job 3 and job 4: a UPS on the USB driver, keyed USB<id>, and ConfigService's per-device calls on it. */
public class UsbUpsTest {

	@Test
	public void usbUpsIsFoundOnceAndConfigured() throws Exception {
		TestHome.create();
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		// Device 4 speaks P31 and device 5 speaks P01; the connector keys them USB4 and USB5.
		System.setProperty("usb.devices", "4:P31,5:P01");
		StartMain.initializeSystem();
		CommConnector connector = CommConnector.getInstance();
		assertTrue(TestHome.await(() -> connector.getCommProcesser("USB5") != null, 10));
		MonitorProcessor p31 = connector.getCommProcesser("USB4");
		assertEquals("P31", p31.getProtocol().getProtocolID());
		assertEquals("P01", connector.getCommProcesser("USB5").getProtocol().getProtocolID());
		// A second scan must reuse the processor it already has. That is checked by identity and
		// by there still being only one 6002 event on USB4.
		connector.autoSearchLocalcomms();
		assertSame(p31, connector.getCommProcesser("USB4"));
		assertEquals(1, Collections.frequency(SimLine.events("USB4"), "6002"));

		ConfigService config = new ConfigService();
		String ups = "USB5";
		// 170 is written and read back. setDefault then puts the low bypass voltage back to 176.
		assertEquals("success", config.setBypassLowVoltage(ups, 170));
		assertEquals("170", config.getBypass(ups).getLowVoltage());
		assertEquals("(ACK", new ControlService().onBuzzerCtrl(ups));
		// The buzzer state is read from the device, so it may take a few polls to show up after
		// the control call.
		assertTrue(TestHome.await(() -> config.getBuzzerCtrl(ups), 10));
		assertEquals("success", config.setDefault(ups));
		assertEquals("176", config.getBypass(ups).getLowVoltage());
	}
}
