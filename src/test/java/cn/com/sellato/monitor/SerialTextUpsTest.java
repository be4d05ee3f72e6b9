package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.rmiclass.ConfigService;

/**
 * Job 1: a text UPS on a serial port is found (and not probed again as Modbus), polled and raises its
 * events; it is dropped when it stops answering and found again when it answers again.
 */
public class SerialTextUpsTest {

	@Test
	public void textUpsIsFoundPolledDroppedAndFoundAgain() throws Exception {
		File scans = new File(TestHome.create(), "logs/testmode.log");
		SimLine line = new SimLine("ttyA", "text", "P00");
		SystemEnv.setTestMode(true);
		String tree = SystemEnv.refreshTree;
		StartMain.initializeSystem();
		CommConnector connector = CommConnector.getInstance();
		assertTrue(TestHome.await(() -> connector.getCommProcesser("ttyA") != null, 20));

		MonitorProcessor ups = connector.getCommProcesser("ttyA");
		assertEquals("P00", ups.getProtocol().getProtocolID());
		assertNotEquals(tree, SystemEnv.refreshTree);
		assertTrue(TestHome.await(() -> SimLine.events("ttyA").contains("6002"), 5));
		assertEquals("SIM000000001", ups.getDeviceId());
		assertTrue(TestHome.await(() -> "Line mode".equals(ups.getWorkInfo().getWorkMode()), 15));
		assertEquals(2, new ConfigService().getBatteryNumber("ttyA").getBatn());
		assertFalse(new String(Files.readAllBytes(scans.toPath())).contains("search--MODBUS"));

		line.state("power=off\nbatteryLow=true\nfault=01\n");
		assertTrue(TestHome.await(() -> "Battery mode".equals(ups.getWorkInfo().getWorkMode()), 15));
		assertTrue(TestHome.await(() -> SimLine.events("ttyA").containsAll(Arrays.asList("4001", "3021")), 10));

		line.stop();
		assertTrue(TestHome.await(() -> connector.getCommProcesser("ttyA") == null, 40));
		assertTrue(ups.closed());
		assertTrue(SimLine.events("ttyA").contains("6001"));

		// started again once the scan has left the bytes of a Modbus probe on the line
		assertTrue(TestHome.await(() -> new String(Files.readAllBytes(scans.toPath())).contains("search--MODBUS"), 15));
		Thread.sleep(2000);
		line.start();
		assertTrue(TestHome.await(() -> connector.getCommProcesser("ttyA") != null, 30));
		assertTrue(TestHome.await(() -> Collections.frequency(SimLine.events("ttyA"), "6002") == 2, 5));
	}
}
