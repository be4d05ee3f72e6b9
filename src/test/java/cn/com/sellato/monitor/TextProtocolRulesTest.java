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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.USBHandler;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.utilities.PropertiesUtils;
import usb.IUSBComm;
import usb.USBCommEx;

/** The rules of the text protocol processors, on in-process simulators behind the USB driver stand-in. */
public class TextProtocolRulesTest {
	/**
	 * The simulator state file shared by all devices; poll overwrites it before each query.
	 */
	private static File state;
	/**
	 * Every command sent through the wrapper, as "id:command". It is a CopyOnWriteArrayList
	 * because processors may send from their own threads while a test reads it.
	 */
	private static final List<String> sent = new CopyOnWriteArrayList<String>();
	/**
	 * Device ids whose commands get a null reply instead of reaching the driver.
	 */
	private static final Set<String> unplugged = new HashSet<String>();
	private static IUSBComm usb;

	@BeforeClass
	public static void setUp() throws Exception {
		state = new File(TestHome.create(), "state");
		System.setProperty("usb.state", state.getPath());
		// Pairs of device id and protocol id. Devices 1, 3, 5, 6 and 7 speak P00 and device 2
		// speaks P31.
		System.setProperty("usb.devices", "1:P00,2:P31,3:P00,5:P00,6:P00,7:P00");
		StartMain.initSystem();
		USBCommEx driver = new USBCommEx();
		// the driver, noting each command as id:command; an unplugged device answers nothing
		usb = new IUSBComm() {
			public String findUSBDevices() {
				return driver.findUSBDevices();
			}

			public String excuteCommand(String id, String command) {
				sent.add(id + ":" + command);
				return unplugged.contains(id) ? null : driver.excuteCommand(id, command);
			}
		};
	}

	/**
	 * The manager picks a processor for the handler. Events for device id n are recorded under
	 * port "USBn".
	 */
	private static MonitorProcessor ups(String id) {
		return MonitorProcesserManager.getMonitorProcesser(new USBHandler(usb, id));
	}

	/**
	 * The state must be written before queryWorkInfo so that the simulator answers from it. An
	 * empty string clears every flag.
	 */
	private static String poll(MonitorProcessor p, String text) throws Exception {
		Files.write(state.toPath(), text.getBytes());
		return p.queryWorkInfo().getWorkMode();
	}

	@Test
	public void statusWordGivesWorkMode() throws Exception {
		MonitorProcessor p = ups("1");
		assertEquals("Bypass mode", poll(p, "bypass=true"));
		assertEquals("Fault mode", poll(p, "fault=05"));
		// The battery test starts on "(ACK", and the next poll, with no flags set, must report it
		// as the work mode.
		assertEquals("(ACK", p.tenSencondsBatteryTestCtrl());
		assertEquals("Battery test mode", poll(p, ""));
	}

	@Test
	public void faultKindMapsByProtocolTable() throws Exception {
		// The same fault code 01 raises 3021 on a P00 device but 9001 on a P31 device, so each
		// protocol has its own fault table.
		MonitorProcessor p00 = ups("3"), p31 = ups("2");
		poll(p00, "fault=01");
		poll(p31, "fault=01");
		assertTrue(SimLine.events("USB3").contains("3021"));
		assertTrue(SimLine.events("USB2").contains("9001"));
		assertFalse(SimLine.events("USB2").contains("3021"));
		poll(p00, "fault=1A");
		assertTrue(SimLine.events("USB3").contains("3036"));
	}

	@Test
	public void reconnectCountFailedPollsRaise6001() throws Exception {
		// Once device 5 is unplugged, the first two failed polls leave the processor open and
		// raise no event. The third closes it and records 6001.
		MonitorProcessor p = ups("5");
		unplugged.add("5");
		p.queryWorkInfo();
		p.queryWorkInfo();
		assertFalse(p.closed() || SimLine.events("USB5").contains("6001"));
		p.queryWorkInfo();
		assertTrue(p.closed() && SimLine.events("USB5").contains("6001"));
		// A closed processor answers -1 here.
		assertEquals(-1, p.getOutputSocketDelayTime("1"));
	}

	@Test
	public void shutdownDelayBelowOneMinuteIsSentWithItsPoint() throws Exception {
		MonitorProcessor p = ups("6");
		// 0.5 minutes goes out as "S.5", so a delay under one minute is sent with a leading point
		// and no zero.
		PropertiesUtils.getShutdownconfigure().setShutdownTime(0.5f);
		assertEquals("(ACK", p.offSwitchCtrl());
		assertTrue(sent.toString(), sent.contains("6:S.5"));
	}

	/** The program runs at once when its lead is longer than the delay; the delay counts from the last power failure. */
	@Test
	public void batteryModeShutdownCountsFromTheLastPowerFailure() throws Exception {
		MonitorProcessor p = ups("7");
		List<String> calls = TestHome.recordShutdown();
		File ran = new File(state.getParentFile(), "ran");
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		shutdown.setBatModeShutdown(true);
		shutdown.setBatModeShutdownTime(0);
		shutdown.setBatModeShutdownSeconds(4);
		shutdown.setExcuteProgram("touch " + ran);
		shutdown.setExcuteProgramTime(60);
		// The power fails, comes back, and fails again two seconds later. The second failure is
		// the one the battery-mode delay counts from.
		poll(p, "power=off");
		poll(p, "");
		Thread.sleep(2000);
		long second = System.currentTimeMillis();
		assertEquals("Battery mode", poll(p, "power=off"));
		// the shutdown waits five seconds after its event
		assertTrue(TestHome.await(() -> calls.contains("shutdown"), 20));
		// The 4 configured seconds plus the 5-second wait after the event give at least 9000 ms
		// from the second failure.
		assertTrue(System.currentTimeMillis() - second >= 9000);
		// The program's 60-second lead is longer than the delay, so it runs at once and leaves
		// this file behind.
		assertTrue(ran.exists());
	}

	@Test
	public void isSupportBatNumNeedsQbvAndAnAckedBatgn() throws Exception {
		CommConnector connector = CommConnector.getInstance();
		MonitorProcessor p00 = ups("1"), p31 = ups("2");
		// A P31 processor gets no QBV and no BATGN, so the empty script is never read.
		Script none = new Script();
		assertFalse(connector.isSupportBatNum(p31, none));
		assertTrue(none.sent.isEmpty());
		// After the QBV reply, BATGN01 is retried on each "(NAK" and succeeds on the third try's
		// "(ACK". Three NAKs give false, and so do a NAK to QBV or a QBV reply with too few
		// fields.
		Script acked = new Script("(27.0 02 01 100 060", "(NAK", "(NAK", "(ACK");
		assertTrue(connector.isSupportBatNum(p00, acked));
		assertEquals(Arrays.asList("QBV", "BATGN01", "BATGN01", "BATGN01"), acked.sent);
		assertFalse(connector.isSupportBatNum(p00, new Script("(27.0 02 01 100 060", "(NAK", "(NAK", "(NAK")));
		for (String qbv : new String[] { "(NAK", "(27.0 02" }) {
			assertFalse(qbv, connector.isSupportBatNum(p00, new Script(qbv, "(ACK")));
		}
	}

	/** A handler that answers from a script and notes what it was sent. */
	private static class Script implements CommunicateHandlerInterface {
		/**
		 * Replies handed out in order. poll returns null once they run out, the same as a device
		 * that does not answer.
		 */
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
