/*
 * Starts the system with a simulated P00 UPS whose state file reports battery mode and a low
 * battery. Remote shutdown for battery mode is on, with no wait and a delay of two seconds, and it
 * targets the loopback address. Sockets on ports 51222 and 31234 must each receive a message
 * starting with "shutdown#". The test then turns on the low-battery kind and calls it directly,
 * and nothing may follow within the short timeout.
 */
package cn.com.sellato.work;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;

import org.junit.Test;

public class RemoteShutdownProcesserTest {

	/**
	 * Returns the UTF-8 text of the next datagram, or throws SocketTimeoutException once the
	 * socket's timeout passes.
	 */
	private static String receive(DatagramSocket socket) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1000], 1000);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
	}

	/**
	 * Job 6: a UPS in battery mode with a low battery; the remote IP gets the message on 51222 and 31234
	 * once the battery-mode delay is over, though the low-battery kind, which is off, was called first;
	 * then nothing more within a minute.
	 */
	@Test
	public void batteryModeTellsRemoteIpsOnceAMinute() throws Exception {
		File home = TestHome.create();
		// Overwrites the config file before initializeSystem reads it.
		Files.write(new File(home, "config/config.properties").toPath(), "showLocalUPS=true\nuseUDPShutdown=true\n".getBytes());
		File state = new File(home, "ups.state");
		Files.write(state.toPath(), "power=off\nbatteryLow=true\n".getBytes());
		// The simulated USB device reads its power and battery state from this file.
		System.setProperty("usb.state", state.getPath());
		System.setProperty("usb.devices", "1:P00");
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		PropertiesUtils.updateProperty("RemoteShutdown.batteryMode", "true");
		PropertiesUtils.updateProperty("RemoteShutdown.batteryModeTime", "0");
		PropertiesUtils.updateProperty("RemoteShutdown.batteryModeSeconds", "2");
		PropertiesUtils.updateProperty("RemoteShutdown.remoteIps", "127.0.0.1");
		// Both sockets are closed at the end, freeing the ports for other tests.
		try (DatagramSocket monitor = new DatagramSocket(51222); DatagramSocket other = new DatagramSocket(31234)) {
			// Twenty seconds leaves room for startup plus the two-second battery-mode delay.
			monitor.setSoTimeout(20000);
			other.setSoTimeout(20000);
			StartMain.initializeSystem();
			String message = receive(monitor);
			assertTrue(message, message.startsWith("shutdown#") && message.contains("127.0.0.1"));
			assertTrue(receive(other).startsWith("shutdown#"));

			PropertiesUtils.updateProperty("RemoteShutdown.batCapRemoteShutdown", "true");
			// A shorter wait is enough here, since a second message would be sent at once.
			monitor.setSoTimeout(1500);
			new RemoteShutdownProcesser().sendRemoteBatCapShutdownMsg();
			try {
				fail("sent again within a minute: " + receive(monitor));
			} catch (SocketTimeoutException e) {
			}
		}
	}
}
