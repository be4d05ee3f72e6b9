/*
 * Answers UDP discovery requests on the port named by the searchPort property with this computer's
 * UPS info as UTF-8 XML. startSearch binds one socket on loopback and, when the given address
 * differs, a second one on that address, and each socket is served by its own thread. A thread
 * answers only a datagram whose trimmed text equals SEARCH_REQUEST, and it checks the stop flag
 * only between datagrams.
 */
package cn.com.sellato.communicate;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.utilities.PropertiesUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.apache.log4j.Logger;

/**
 * Answers the searches of other monitors (SearchService.searchRemoteUps): a SEARCH_REQUEST
 * datagram on the searchPort gets this computer's UPS info as XML.
 */
public class UDPController extends Thread {
	private static final Logger logger = Logger.getLogger(UDPController.class);

	public static final String SEARCH_REQUEST = "SEARCH_UPS";

	private DatagramSocket socket;

	private UDPController(DatagramSocket socket) {
		this.socket = socket;
		// Daemon, so a thread blocked in receive does not keep the JVM alive.
		setDaemon(true);
	}

	/**
	 * Listens on localAddress and on 127.0.0.1, so a search from this computer is answered too.
	 */
	public static void startSearch(String localAddress) {
		try {
			// A missing or non-numeric searchPort throws here, and the catch below leaves no
			// listener running.
			int port = Integer.parseInt(PropertiesUtils.getProperty("searchPort"));
			new UDPController(new DatagramSocket(new InetSocketAddress("127.0.0.1", port))).start();
			if (!"127.0.0.1".equals(localAddress)) {
				new UDPController(new DatagramSocket(new InetSocketAddress(localAddress, port))).start();
			}
		} catch (Exception e) {
			logger.error("UDP search error:" + e.getMessage());
		}
	}

	public void run() {
		byte[] buf = new byte[1024];
		while (!SystemEnv.stopping) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				String request = new String(packet.getData(), 0, packet.getLength(), "UTF-8").trim();
				if (SEARCH_REQUEST.equals(request)) {
					byte[] answer = CommConnector.getInstance().getLocalUpsInfoXML().asXML().getBytes("UTF-8");
					socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
				}
			} catch (Exception e) {
				logger.error("UDP search error:" + e.getMessage());
			}
		}
	}
}
