package cn.com.sellato.monitor;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.rmiclass.SystemService;

/** Job 5: a port put in limitComs through SystemService stays out of the scan until it is taken out again. */
public class PortScanTest {

	@Test
	public void limitComsKeepsPortOutOfScan() throws Exception {
		File scans = new File(TestHome.create(), "logs/testmode.log");
		SimLine line = new SimLine("ttyA", "text", "P02");
		SystemService system = new SystemService();
		system.updateState(line.port, false);
		assertTrue(system.getLocalComs().get(0).isSelected());
		SystemEnv.setTestMode(true);
		StartMain.initializeSystem();
		// the scan has passed the serial ports once it looks for USB devices
		assertTrue(TestHome.await(() -> scans.exists() && new String(Files.readAllBytes(scans.toPath())).contains("search--USB"), 10));
		assertNull(CommConnector.getInstance().getCommProcesser("ttyA"));

		system.updateState(line.port, true);
		assertTrue(TestHome.await(() -> CommConnector.getInstance().getCommProcesser("ttyA") != null, 15));
	}
}
