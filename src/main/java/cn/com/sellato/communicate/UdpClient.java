package cn.com.sellato.communicate;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends text datagrams to one address (the remote shutdown messages, the search request) and
 * reads an answer.
 */
public class UdpClient {

	private InetAddress address;

	private int port;

	private DatagramSocket socket;

	public UdpClient(String ip) throws IOException {
		address = InetAddress.getByName(ip);
		socket = new DatagramSocket();
	}

	public void setPort(String port) {
		this.port = Integer.parseInt(port);
	}

	public void send(String message) throws IOException {
		byte[] data = message.getBytes("UTF-8");
		socket.send(new DatagramPacket(data, data.length, address, port));
	}

	/**
	 * The text of the next datagram; throws SocketTimeoutException when none comes within timeout
	 * milliseconds.
	 */
	public String receive(int timeout) throws IOException {
		byte[] buf = new byte[65507];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		socket.setSoTimeout(timeout);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
	}

	public void disconnect() {
		socket.close();
	}
}
