package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.rmiclass.SystemService;
import cn.com.sellato.utilities.PropertiesUtils;
import usb.USBCommEx;

/** Job 5: SystemService lists the serial ports, and a port put in limitComs stays out of the scan. */
public class PortScanTest {

	@Test
	public void limitComsKeepsPortOutOfScan() throws Exception {
		TestHome.create();
		SimLine line = new SimLine("text", "P02");
		StartMain.initSystem();
		PropertiesUtils.initProperties();
		CommConnector connector = CommConnector.getInstance();
		connector.setUsbDriver(new USBCommEx());
		SystemService system = new SystemService();
		assertEquals(Collections.singletonList(line.port), system.getPorts());

		system.updateState(line.port, false);
		assertTrue(system.getLocalComs().get(0).isSelected());
		connector.autoSearchLocalcomms();
		assertNull(connector.getCommProcesser("ttyA"));

		system.updateState(line.port, true);
		connector.autoSearchLocalcomms();
		assertNotNull(connector.getCommProcesser("ttyA"));
	}
}
