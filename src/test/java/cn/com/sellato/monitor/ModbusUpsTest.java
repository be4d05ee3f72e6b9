/*
 * Starts the system with a Modbus simulator on a pty and waits for the connector to find the port
 * and to attach a processor that uses the MODBUS protocol. It then checks readings and work mode,
 * then the warning events taken from flag registers, and then control writes. Once the configured
 * Modbus password is changed, the next write fails.
 */
package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.utilities.PropertiesUtils;

/** Job 2: a Modbus UPS is found by its register map, read, warns from its flag bits and takes password-guarded writes. */
public class ModbusUpsTest {

	@Test
	public void modbusUpsIsReadWarnsAndIsWritten() throws Exception {
		TestHome.create();
		SimLine line = new SimLine("ttyA", "modbus", "9600");
		// 1 sets only bit 0 of register 25, which is 3501. 32768 is 2^15 and sets only bit 15 of
		// register 26. Register 26 starts at 3501 + 16 = 3517, so that bit is 3517 + 15 = 3532.
		line.state("flag25=1\nflag26=32768\n");
		StartMain.initializeSystem();
		CommConnector connector = CommConnector.getInstance();
		assertTrue(TestHome.await(() -> connector.getCommProcesser("ttyA") != null, 30));

		MonitorProcessor ups = connector.getCommProcesser("ttyA");
		assertEquals("MODBUS", ups.getProtocol().getProtocolID());
		assertTrue(TestHome.await(() -> "Line mode".equals(ups.getWorkInfo().getWorkMode()), 15));
		assertEquals("230.0", ups.getWorkInfo().getInputVoltage());
		// flag registers 25.. bit 0 upward number the warnings 3501..: bit 0 of 25 and bit 15 of 26
		assertTrue(TestHome.await(() -> SimLine.events("ttyA").containsAll(Arrays.asList("6002", "3501", "3532")), 10));
		List<String> events = SimLine.events("ttyA");
		// Bit 1 of register 25 (3502) and bit 0 of register 26 (3517) are clear, so neither event
		// may appear.
		assertFalse(events.contains("3502") || events.contains("3517"));

		assertEquals("success", ups.tenSencondsBatteryTestCtrl());
		assertTrue(TestHome.await(() -> "Battery test mode".equals(ups.getWorkInfo().getWorkMode()), 15));
		assertEquals("success", ups.rectifierInverterCtrl(1));
		// The processor uses the password from the settings, so a value the simulator does not
		// expect makes the next write fail.
		PropertiesUtils.updateProperty("GlobalConfig.modbusPassword", "999");
		assertEquals("failure", ups.rectifierInverterCtrl(2));
	}
}
