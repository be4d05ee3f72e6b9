/*
 * Checks the wake-on-LAN sender in SystemService from start to finish. The broadcast address
 * setting is pointed at the loopback address, and a UDP socket on port 9 of this machine catches
 * what is sent. Each received datagram is compared byte by byte with a packet rebuilt from the
 * MAC. A malformed MAC must return "failure" and send nothing, which shows up as the final receive
 * timing out.
 */
package cn.com.sellato.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.com.sellato.TestHome;
import cn.com.sellato.rmiclass.SystemService;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.junit.Test;

public class NetworkWakeTest {

	/**
	 * Job 3 and the packet layout: one magic packet per MAC to port 9 of the wakeBroadcastAddress
	 * setting, pointed at this machine, 6 x 0xFF then the MAC 16 times; a malformed MAC gives failure.
	 */
	@Test
	public void testNetworkWakeSendsMagicPackets() throws Exception {
		TestHome.create();
		PropertiesUtils.updateProperty("wakeBroadcastAddress", "127.0.0.1");
		// The listener is bound before testNetworkWake runs, so no packet is lost. The two-second
		// timeout keeps a missing packet from hanging the test and gives the last check its wait.
		DatagramSocket listener = new DatagramSocket(9);
		listener.setSoTimeout(2000);
		SystemService service = new SystemService();
		assertEquals("success", service.testNetworkWake(new String[] { "00:11:22:33:44:55", "AA-bb-CC-dd-EE-0f" }));
		// These are the bytes of both MACs as signed Java bytes. For example, 0xAA is 170 - 256 =
		// -86, which shows that mixed case and dashes must parse to the same bytes.
		byte[][] macs = { { 0, 0x11, 0x22, 0x33, 0x44, 0x55 }, { -86, -69, -52, -35, -18, 15 } };
		for (byte[] mac : macs) {
			// The 200-byte buffer is larger than the expected 102 bytes, so an oversized packet
			// shows up in getLength instead of being cut to fit.
			DatagramPacket packet = new DatagramPacket(new byte[200], 200);
			listener.receive(packet);
			assertEquals(102, packet.getLength());
			byte[] expected = new byte[102];
			Arrays.fill(expected, 0, 6, (byte) 0xff);
			// The loop copies the MAC at offsets 6, 12, up to 96, which is 16 copies, so 6 + 16 *
			// 6 = 102 bytes.
			for (int i = 6; i < 102; i += 6) {
				System.arraycopy(mac, 0, expected, i, 6);
			}
			assertArrayEquals(expected, Arrays.copyOf(packet.getData(), 102));
		}
		// "5G" is not hex, so the whole call fails.
		assertEquals("failure", service.testNetworkWake(new String[] { "00:11:22:33:44:5G" }));
		try {
			listener.receive(new DatagramPacket(new byte[200], 200));
			fail("packet sent for a malformed MAC");
		} catch (SocketTimeoutException e) {
		}
	}
}
