/*
 * Starts the whole program in-process inside a fresh TestHome directory, then checks three entry
 * points. A VP_LINK datagram to UDP port 51222 must answer monitorOK. The RMI registry on port
 * 51099 must list exactly seven service names. The Tomcat request log must show a start within ten
 * seconds.
 */
package cn.com.sellato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;

import org.junit.Test;

/** The start as StartMain.main does it: the UDP command socket, the RMI registry and the Tomcat start request. */
public class StartMainTest {

	@Test
	public void startServesUdpRmiAndStartsTomcat() throws Exception {
		File home = TestHome.create();
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		StartMain.startRun();

		try (DatagramSocket socket = new DatagramSocket()) {
			// The five-second timeout makes a missing answer fail the test instead of hanging it.
			socket.setSoTimeout(5000);
			byte[] out = "VP_LINK".getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), 51222));
			DatagramPacket in = new DatagramPacket(new byte[256], 256);
			socket.receive(in);
			assertEquals("monitorOK", new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
		}

		// Sorted before comparing because the order of the registry's list is not fixed.
		String[] names = LocateRegistry.getRegistry("localhost", 51099).list();
		Arrays.sort(names);
		assertArrayEquals(new String[] { "config", "control", "global", "history", "monitor", "search", "system" }, names);

		File requests = new File(home, "tomcat/logs/requests.log");
		assertTrue(TestHome.await(() -> requests.exists() && new String(Files.readAllBytes(requests.toPath())).contains("start"), 10));
	}
}
