/*
 * Creates two pty lines: one with a simulated modem behind it and one with nothing answering.
 * SystemService's test-SMS call is run against each line. The modem's log must show a send to
 * every number in the list, and the silent line must give failure. Both lines are closed in
 * finally.
 */
package cn.com.sellato.modem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.TestHome;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.monitor.SimLine;
import cn.com.sellato.rmiclass.SystemService;

import org.junit.Test;

public class ModemAdapterTest {

	/** Job 2: the test SMS goes to every number through the modem; a silent modem gives failure. */
	@Test
	public void testSmsSendsToEveryNumber() throws Exception {
		TestHome.create();
		SystemService service = new SystemService();
		SmsInfo info = new SmsInfo();
		info.setBit("9600");
		// Numbers are separated by commas, and each one must get its own send in the modem log.
		info.setMobileNums("5551234,5556789");
		SimLine modem = new SimLine("modem", "modem", "9600");
		// A null mode starts no simulator, so nothing ever answers on this port.
		SimLine silent = new SimLine("silent", null, null);
		try {
			info.setComPort(modem.port);
			assertEquals("success", service.testSms(info));
			// The log text is the assertion message, so a failure shows what the modem received.
			assertTrue(modem.log(), modem.log().contains("SMS to 5551234: send test success"));
			assertTrue(modem.log(), modem.log().contains("SMS to 5556789: send test success"));
			info.setComPort(silent.port);
			assertEquals("failure", service.testSms(info));
		} finally {
			modem.close();
			silent.close();
		}
	}
}
