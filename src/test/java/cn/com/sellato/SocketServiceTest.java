package cn.com.sellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The UDP commands SocketService answers on port 51222, with the program started as StartMain does it and a
 * simulated UPS on the USB driver stand-in. In name order: the remote shutdown, which closes the devices, last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocketServiceTest {
	private static File home;

	@BeforeClass
	public static void start() throws Exception {
		home = TestHome.create();
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		System.setProperty("usb.devices", "1:P00");
		StartMain.startRun();
		assertTrue(TestHome.await(() -> CommConnector.getInstance().getCommProcesser("USB1") != null, 20));
	}

	/** Sends a command and returns the answer; the commands are handled in order, so VP_LINK's answer follows the work of those before it. */
	static String ask(String command) throws Exception {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(15000);
			byte[] out = command.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), 51222));
			DatagramPacket in = new DatagramPacket(new byte[256], 256);
			socket.receive(in);
			return new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
		}
	}

	static void send(String command) throws Exception {
		send(InetAddress.getLoopbackAddress(), command);
	}

	/** Sends a command from the given address of this machine, then waits until it is handled. */
	static void send(InetAddress from, String command) throws Exception {
		try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(from, 0))) {
			byte[] out = command.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), 51222));
		}
		assertEquals("monitorOK", ask("VP_LINK"));
	}

	@Test
	public void linkNumberAndTestMode() throws Exception {
		try (DatagramSocket tray = new DatagramSocket(33654)) {
			tray.setSoTimeout(5000);
			send("getProcessorNumber");
			String message;
			do {
				DatagramPacket in = new DatagramPacket(new byte[256], 256);
				tray.receive(in);
				message = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
			} while (!message.startsWith("UPS_NUMBER"));
			assertEquals("UPS_NUMBER###1", message);
		}
		// from another host, here this machine's network address, a command other than shutdown is ignored
		InetAddress network = Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
				.flatMap(i -> Collections.list(i.getInetAddresses()).stream())
				.filter(a -> a instanceof Inet4Address && !a.isLoopbackAddress()).findFirst().get();
		send(network, "TEST_MODE#true");
		assertFalse(SystemEnv.IS_TEST_MODE);
		send("TEST_MODE#true");
		assertTrue(SystemEnv.IS_TEST_MODE);
		send("TEST_MODE#false");
		assertFalse(SystemEnv.IS_TEST_MODE);
	}

	/** A second service finds the port taken and ends. */
	@Test
	public void serviceWithoutItsPortEnds() throws Exception {
		SocketService second = new SocketService();
		second.start();
		second.join(2000);
		assertFalse(second.isAlive());
	}

	@Test
	public void settingsAreRereadAndPortClosed() throws Exception {
		Files.write(new File(home, "config/config.properties").toPath(), "showLocalUPS=true\nuseUDPShutdown=true\n".getBytes());
		send("updateVIEWPOWER");
		assertTrue(Config.getBoolean("useUDPShutdown"));

		java.util.Properties props = new java.util.Properties();
		File ups = new File(home, "config/ups.properties");
		try (java.io.FileInputStream in = new java.io.FileInputStream(ups)) {
			props.load(in);
		}
		props.setProperty("macAddress", "00-11-22-33-44-55");
		try (FileOutputStream out = new FileOutputStream(ups)) {
			props.store(out, null);
		}
		send("updateUPS#add#USB1");
		assertEquals("00-11-22-33-44-55", PropertiesUtils.getProperty("macAddress"));

		MonitorProcessor processor = CommConnector.getInstance().getCommProcesser("USB1");
		send("updateUPS#del#USB1");
		assertTrue(processor.closed());
	}

	@Test
	public void restartAnswersRebindsAndStartsTomcat() throws Exception {
		assertEquals("(OK", ask("RESTART"));
		assertEquals("monitorOK", ask("VP_LINK"));
		SystemServiceInterface system = (SystemServiceInterface) Naming.lookup("rmi://localhost:51099/system");
		assertEquals("success", system.userLogin("admin", "admin"));
		File requests = new File(home, "tomcat/logs/requests.log");
		assertTrue(TestHome.await(() -> requests.exists() && Files.readAllLines(requests.toPath()).size() == 2, 10));
	}

	/**
	 * A shutdown# from an accepted sender, whatever address it names, runs the program and closes the devices; one found again
	 * at once stays, when the closed one's monitor ends up to a poll later.
	 */
	@Test
	public void shutdownOnlyFromAcceptedAddress() throws Exception {
		CommConnector connector = CommConnector.getInstance();
		assertTrue(TestHome.await(() -> connector.getCommProcesser("USB1") != null && !connector.getCommProcesser("USB1").closed(), 15));
		MonitorProcessor closing = connector.getCommProcesser("USB1");
		File marker = new File(home, "shutdown-program-ran");
		Shutdownconfigure config = PropertiesUtils.getShutdownconfigure();
		config.setRemoteShutdown(true);
		config.setRemoteAddrs("127.0.0.1");
		config.setExcuteProgram("touch " + marker.getPath());
		send(InetAddress.getByName("127.0.0.2"), "shutdown#127.0.0.1");
		assertFalse(marker.exists());
		send("shutdown#127.0.0.2");
		assertTrue(marker.exists());
		assertTrue(closing.closed());
		connector.autoSearchLocalcomms();
		MonitorProcessor found = connector.getCommProcesser("USB1");
		assertNotNull(found);
		Thread.sleep(6000);
		assertSame(found, connector.getCommProcesser("USB1"));
	}
}
