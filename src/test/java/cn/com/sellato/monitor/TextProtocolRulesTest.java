package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.USBHandler;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.BatteryTestEndHandler;
import usb.IUSBComm;
import usb.USBCommEx;

/** The rules of the text protocol processors, on in-process simulators behind the USB driver stand-in. */
public class TextProtocolRulesTest {
	private static File state;
	private static USBCommEx usb;

	@BeforeClass
	public static void setUp() throws Exception {
		state = new File(TestHome.create(), "state");
		System.setProperty("usb.state", state.getPath());
		System.setProperty("usb.devices", "1:P00,2:P31,3:P00,4:P00,5:P00,6:P00");
		StartMain.initSystem();
		PropertiesUtils.initProperties();
		usb = new USBCommEx();
	}

	private static MonitorProcessor ups(IUSBComm driver, String id) {
		return MonitorProcesserManager.getMonitorProcesser(new USBHandler(driver, id));
	}

	private static String poll(MonitorProcessor p, String text) throws Exception {
		Files.write(state.toPath(), text.getBytes());
		return p.queryWorkInfo().getWorkMode();
	}

	@Test
	public void statusWordGivesWorkMode() throws Exception {
		MonitorProcessor p = ups(usb, "1");
		assertEquals("Line mode", poll(p, ""));
		assertEquals("Battery mode", poll(p, "power=off"));
		assertEquals("Bypass mode", poll(p, "bypass=true"));
		assertEquals("Fault mode", poll(p, "fault=05"));
		assertEquals("(ACK", p.tenSencondsBatteryTestCtrl());
		assertEquals("Battery test mode", poll(p, ""));
	}

	@Test
	public void faultKindMapsByProtocolTable() throws Exception {
		MonitorProcessor p00 = ups(usb, "3"), p31 = ups(usb, "2");
		poll(p00, "fault=01");
		poll(p31, "fault=01");
		assertTrue(SimLine.events("USB3").contains("3021"));
		assertTrue(SimLine.events("USB2").contains("9001"));
		assertFalse(SimLine.events("USB2").contains("3021"));
		poll(p00, "fault=1A");
		assertTrue(SimLine.events("USB3").contains("3036"));
	}

	@Test
	public void finishedTestGives4003Or4002() throws Exception {
		MonitorProcessor p = ups(usb, "4");
		for (String result : new String[] { "pass", "fail" }) {
			poll(p, "testSeconds=1\ntestResult=" + result);
			BatteryTestEndHandler.putBatteryTestEvent("4009");
			p.tenSencondsBatteryTestCtrl();
			poll(p, "testSeconds=1\ntestResult=" + result);
			Thread.sleep(1100);
			poll(p, "testSeconds=1\ntestResult=" + result);
			Set<String> ev = SimLine.events("USB4");
			assertTrue(result, result.equals("pass") ? ev.contains("4003") && !ev.contains("4002") : ev.contains("4002"));
		}
	}

	@Test
	public void reconnectCountFailedPollsRaise6001() throws Exception {
		final boolean[] plugged = { true };
		MonitorProcessor p = ups(new IUSBComm() {
			public String findUSBDevices() {
				return usb.findUSBDevices();
			}

			public String excuteCommand(String id, String command) {
				return plugged[0] ? usb.excuteCommand(id, command) : "";
			}
		}, "5");
		plugged[0] = false;
		p.queryWorkInfo();
		p.queryWorkInfo();
		assertFalse(p.closed() || SimLine.events("USB5").contains("6001"));
		p.queryWorkInfo();
		assertTrue(p.closed() && SimLine.events("USB5").contains("6001"));
	}

	@Test
	public void shutdownDelayBelowOneMinuteIsSentWithItsPoint() throws Exception {
		MonitorProcessor p = ups(usb, "6");
		PropertiesUtils.getShutdownconfigure().setShutdownTime(0.5f);
		assertEquals("(ACK", p.offSwitchCtrl());
		assertEquals("(ACK", p.cancelSwitchCtrl());
	}

	@Test
	public void isSupportBatNumNeedsQbvAndAnAckedBatgn() throws Exception {
		CommConnector connector = CommConnector.getInstance();
		MonitorProcessor p00 = ups(usb, "1"), p31 = ups(usb, "2");
		Script none = new Script();
		assertFalse(connector.isSupportBatNum(p31, none));
		assertTrue(none.sent.isEmpty());
		Script acked = new Script("(27.0 02 01 100 060", "(NAK", "(NAK", "(ACK");
		assertTrue(connector.isSupportBatNum(p00, acked));
		assertEquals(Arrays.asList("QBV", "BATGN01", "BATGN01", "BATGN01"), acked.sent);
		assertFalse(connector.isSupportBatNum(p00, new Script("(27.0 02 01 100 060", "(NAK", "(NAK", "(NAK")));
		for (String qbv : new String[] { "(NAK", "QBV", "", "(27.0 02" }) {
			assertFalse(qbv, connector.isSupportBatNum(p00, new Script(qbv, "(ACK")));
		}
	}

	/** A handler that answers from a script and notes what it was sent. */
	private static class Script implements CommunicateHandlerInterface {
		final Deque<String> replies;
		final List<String> sent = new ArrayList<String>();

		Script(String... replies) {
			this.replies = new ArrayDeque<String>(Arrays.asList(replies));
		}

		public String excuteCommand(String command, boolean isResponse) {
			sent.add(command);
			return replies.poll();
		}

		public String excuteSimpleCommand(String command) {
			return null;
		}

		public String getDeviceName() {
			return "script";
		}

		public void close() {
		}

		public void setCrcCheck(boolean crcCheck) {
		}

		public void setCheckSum(boolean checkSum) {
		}
	}
}
