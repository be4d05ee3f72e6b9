/*
 * Calls SystemShutdown three times with a shutdown recorder in place of the real system calls, and
 * reads the tray messages on port 33654. In shutdown mode the first call must record "shutdown"
 * and send "System shutdown". A second call right after must do nothing, even with the mode
 * switched to sleep. Once the private lastExcuteTime is moved back 61 seconds, the call records
 * "suspend" and sends "System sleep".
 */
package cn.com.sellato.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.TestHome;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.utilities.PropertiesUtils;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.List;

import org.junit.Test;

public class SystemShutdownTest {
	private DatagramSocket tray;

	private String tray() throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1000], 1000);
		tray.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
	}

	/**
	 * The rules of SystemShutdown: it raises 7001 (tray message) and shuts down; within a minute
	 * nothing more happens; later, in sleep mode, 7002 and suspend.
	 */
	@Test
	public void shutdownThenGuardThenSleep() throws Exception {
		TestHome.create();
		tray = new DatagramSocket(33654);
		tray.setSoTimeout(3000);
		// The list fills as SystemShutdown calls shutdown or suspend, so the order of calls can be
		// checked.
		List<String> calls = TestHome.recordShutdown();
		// The mode is changed on this config object, and SystemShutdown is expected to see each
		// change.
		Shutdownconfigure config = PropertiesUtils.getShutdownconfigure();
		config.setShutdownMode(true);
		SystemShutdown.shutdown("COM9", "P00");
		assertEquals("[shutdown]", calls.toString());
		String message = tray();
		assertTrue(message, message.contains("] System shutdown"));

		config.setShutdownMode(false);
		SystemShutdown.shutdown("COM9", "P00");
		// The list is unchanged, so a second call within the minute did nothing.
		assertEquals("[shutdown]", calls.toString());

		// The field is static, so setLong takes null as its target.
		Field last = SystemShutdown.class.getDeclaredField("lastExcuteTime");
		last.setAccessible(true);
		last.setLong(null, System.currentTimeMillis() - 61000); // a minute later
		SystemShutdown.shutdown("COM9", "P00");
		assertEquals("[shutdown, suspend]", calls.toString());

		message = tray();
		assertTrue(message, message.startsWith("(Event:[localhost_COM9] [") && message.contains("] System sleep"));
	}
}
