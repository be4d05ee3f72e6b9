package cn.com.sellato.work;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.sellato.TestHome;
import cn.com.sellato.configure.Config;
import cn.com.sellato.utilities.PropertiesUtils;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class RemoteShutdownProcesserTest {

	private static String receive(DatagramSocket socket) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1000], 1000);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
	}

	/** Job 6 and the guard: each remote IP gets the message on 51222 and 31234, once a minute. */
	@Test
	public void shutdownMessageReachesRemoteIpsOnceAMinute() throws Exception {
		Files.write(Paths.get(TestHome.create() + "/config/config.properties"), "useUDPShutdown=true".getBytes());
		Config.refreashProperties();
		for (String key : new String[] { "batteryMode", "batteryLowLevel", "batCapRemoteShutdown" }) {
			PropertiesUtils.updateProperty("RemoteShutdown." + key, "true");
		}
		PropertiesUtils.updateProperty("RemoteShutdown.remoteIps", "127.0.0.1");
		DatagramSocket monitor = new DatagramSocket(51222);
		DatagramSocket other = new DatagramSocket(31234);
		monitor.setSoTimeout(1500);
		other.setSoTimeout(1500);
		RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
		processer.sendRemoteShutdownMsg();
		String message = receive(monitor);
		assertTrue(message, message.startsWith("shutdown#") && message.contains("127.0.0.1"));
		assertTrue(receive(other).startsWith("shutdown#"));

		processer.sendLowLevelRemoteShutdownMsg();
		new RemoteShutdownProcesser().sendRemoteBatCapShutdownMsg();
		try {
			fail("sent again within a minute: " + receive(monitor));
		} catch (SocketTimeoutException e) {
		}

		Field last = RemoteShutdownProcesser.class.getDeclaredField("lastSendTime");
		last.setAccessible(true);
		last.setLong(null, System.currentTimeMillis() - 61000);
		processer.sendRemoteBatCapShutdownMsg();
		assertTrue(receive(monitor).startsWith("shutdown#"));
		assertTrue(receive(other).startsWith("shutdown#"));
	}
}
