/*
 * Turns on broadcast for event 4002 and points the UpsTree address at the loopback address. That
 * way the broadcast copy also arrives at the tray socket on port 33654. The test raises the event
 * and collects two datagrams. It expects one labelled localhost_COM9 and one labelled with this
 * host's name, and both must carry "Battery test failed".
 */
package cn.com.sellato.work;

import static org.junit.Assert.assertTrue;

import cn.com.sellato.TestHome;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.utilities.PropertiesUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class BroadcastHandlerTest {

	/** Job 5: an event reaches the tray on localhost:33654 and, broadcast on, every UpsTree address. */
	@Test
	public void eventGoesToTrayAndComputers() throws Exception {
		TestHome.create();
		PropertiesUtils.updateProperty("upsTreeIpAddress", "127.0.0.1");
		EventConfigDao dao = new EventConfigDao();
		EletricEvent config = dao.getEventConfigById("4002");
		config.setBroadcastMethod(true);
		dao.setEventConfig(config);
		// The socket is bound before handleEvent, so neither datagram is missed. A missing one
		// ends the test after five seconds.
		DatagramSocket tray = new DatagramSocket(33654);
		tray.setSoTimeout(5000);
		EventsHandler.handleEvent("COM9", "4002", "P00", true);
		String got = "";
		for (int i = 0; i < 2; i++) {
			DatagramPacket packet = new DatagramPacket(new byte[1000], 1000);
			tray.receive(packet);
			got += "\n" + new String(packet.getData(), 0, packet.getLength(), "UTF-8");
		}
		// the tray's message and the broadcast one, named after this host
		assertTrue(got, got.contains("\n(Event:[localhost_COM9] ["));
		assertTrue(got, got.contains("\n(Event:[" + InetAddress.getLocalHost().getHostName() + "_COM9] ["));
		// Each text is put after a newline, so the pattern needs exactly two such pieces, and both
		// must name the failed battery test.
		assertTrue(got, got.matches("(?s)(\n[^\n]*Battery test failed[^\n]*){2}"));
	}
}
