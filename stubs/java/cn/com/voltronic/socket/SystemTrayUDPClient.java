/*
 * Stand-in for an outside UDP helper library: a UDP client for one host and port (the tray program,
 * Tomcat's status port, other monitors). A reply is waited for three seconds, then receive throws.
 */
package cn.com.voltronic.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class SystemTrayUDPClient {
	private final DatagramSocket socket;

	public SystemTrayUDPClient(String host, int port) throws IOException {
		socket = new DatagramSocket();
		socket.setSoTimeout(3000);
		socket.connect(new InetSocketAddress(host, port));
	}

	public void send(byte[] data) throws IOException {
		socket.send(new DatagramPacket(data, data.length));
	}

	public byte[] receive() throws IOException {
		DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
		socket.receive(packet);
		return Arrays.copyOf(packet.getData(), packet.getLength());
	}

	public String receiveString() throws IOException {
		return new String(receive(), "UTF-8");
	}

	public void close() {
		socket.close();
	}
}
