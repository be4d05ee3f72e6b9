/*
 * Stand-in for an outside UDP helper library: a UDP server socket on a host and port that gives the
 * text of each datagram and answers its sender.
 */
package cn.com.voltronic.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class DatagramServer {
	private final DatagramSocket socket;

	private SocketAddress sender;

	public DatagramServer(String host, int port) throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(host, port));
	}

	/** Waits for the next datagram and returns its text. */
	public String receive() throws IOException {
		DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
		socket.receive(packet);
		sender = packet.getSocketAddress();
		return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
	}

	/** The address of the sender of the last datagram received. */
	public InetAddress getSenderAddress() {
		return ((InetSocketAddress) sender).getAddress();
	}

	/** Sends text to the sender of the last datagram received. */
	public void response(String text) throws IOException {
		byte[] data = text.getBytes("UTF-8");
		socket.send(new DatagramPacket(data, data.length, sender));
	}
}
