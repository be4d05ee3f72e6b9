package cn.com.sellato.utilities;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Wake-on-LAN: one magic packet (6 bytes 0xFF, then the MAC address 16 times) per MAC address, by
 * UDP to port 9 of the broadcast address in the wakeBroadcastAddress setting.
 */
public class NetworkWake {

	/**
	 * @param macs	addresses written as 00:11:22:33:44:55 or 00-11-22-33-44-55
	 * @throws Exception on a malformed address or when a packet cannot be sent
	 */
	public void wakeLanPC(String[] macs) throws Exception {
		InetAddress address = InetAddress.getByName(PropertiesUtils.getProperty("wakeBroadcastAddress"));
		DatagramSocket socket = new DatagramSocket();
		try {
			socket.setBroadcast(true);
			for (String mac : macs) {
				byte[] data = getMagicPacket(mac);
				socket.send(new DatagramPacket(data, data.length, address, 9));
			}
		} finally {
			socket.close();
		}
	}

	static byte[] getMagicPacket(String mac) {
		if (mac == null || !mac.trim().matches("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}")) {
			throw new IllegalArgumentException("malformed MAC address: " + mac);
		}
		String[] parts = mac.trim().split("[:-]");
		byte[] data = new byte[6 + 16 * 6];
		for (int i = 0; i < 6; i++) {
			data[i] = (byte) 0xff;
		}
		for (int i = 6; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(parts[(i - 6) % 6], 16);
		}
		return data;
	}
}
