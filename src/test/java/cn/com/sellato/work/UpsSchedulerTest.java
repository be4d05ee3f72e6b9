package cn.com.sellato.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.dao.BatteryTestPlanDao;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.data.dao.PowerPlanDao;
import cn.com.sellato.monitor.MonitorAdpater;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.monitor.processor.P00Processor;
import cn.com.sellato.monitor.protocol.P00;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import usb.IUSBComm;
import usb.USBCommEx;

/** Power and battery test plans run by UpsScheduler on simulated P00 UPSes USB1.. (USB driver stand-in). */
public class UpsSchedulerTest {

	static final Map<String, List<String>> COMMANDS = new ConcurrentHashMap<String, List<String>>();

	private static File home;

	/** Registers P00 as StartMain does and finds USB1..USBn, recording the commands each one gets. */
	static File startDevices(int n) throws Exception {
		File home = TestHome.create();
		File state = new File(home, "ups.state");
		try (FileWriter w = new FileWriter(state)) {
			w.write("testSeconds=3\n");
		}
		System.setProperty("usb.state", state.getPath());
		String ids = "";
		for (int i = 1; i <= n; i++) {
			ids += i + ":P00,";
		}
		System.setProperty("usb.devices", ids);
		MonitorAdpater adpater = new MonitorAdpater();
		adpater.registerMonitor(new P00(), P00Processor.class);
		MonitorProcesserManager.setMonitorAdpater(adpater);
		final USBCommEx usb = new USBCommEx();
		CommConnector.getInstance().setUsbDriver(new IUSBComm() {
			public String findUSBDevices() {
				return usb.findUSBDevices();
			}

			public String excuteCommand(String id, String command) {
				commands("USB" + id).add(command);
				return usb.excuteCommand(id, command);
			}
		});
		for (int i = 1; i <= n; i++) {
			CommConnector.getInstance().searchUSB(String.valueOf(i));
		}
		return home;
	}

	static List<String> commands(String port) {
		COMMANDS.putIfAbsent(port, new CopyOnWriteArrayList<String>());
		return COMMANDS.get(port);
	}

	private static void runScheduler(String port, String command) throws Exception {
		UpsScheduler scheduler = new UpsScheduler();
		scheduler.start();
		for (int i = 0; i < 100 && !commands(port).contains(command); i++) {
			Thread.sleep(100);
		}
		SystemEnv.stopping = true;
		scheduler.join();
		SystemEnv.stopping = false;
	}

	private static void powerPlan(String port, String cycle, Date off, int onWeek, Date on) {
		PowerPlan plan = new PowerPlan();
		plan.setCycle(cycle);
		plan.setPorts(port);
		plan.setOffDate(off);
		plan.setOffTime(off);
		plan.setOffWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		plan.setOnDate(on);
		plan.setOnTime(on);
		plan.setOnWeek(onWeek);
		new PowerPlanDao().addPowerPlan(plan);
	}

	private static void testPlan(String port, String cycle, String operation, Date time) {
		TestPlan plan = new TestPlan();
		plan.setCycle(cycle);
		plan.setOperation(operation);
		plan.setDelayMinute(2);
		plan.setPorts(port);
		plan.setPlanDate(time);
		plan.setPlanTime(time);
		plan.setPlanWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		new BatteryTestPlanDao().addBatteryTestPlan(plan);
	}

	@BeforeClass
	public static void runPlans() throws Exception {
		home = startDevices(7);
		for (String port : new String[] { "USB5", "USB6", "USB7" }) {
			CommConnector.getInstance().getCommProcesser(port).queryWorkInfo();
		}
		long off = System.currentTimeMillis() + 5000, minute = 60000;
		int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		powerPlan("USB1", "once", new Date(off), 0, new Date(off + 60 * minute));
		powerPlan("USB2", "daily", new Date(off), 0, new Date(off + 90 * minute));
		powerPlan("USB3", "weekly", new Date(off), week % 7 + 1, new Date(off + minute));
		powerPlan("USB4", "weekly", new Date(off), week, new Date(off - minute));
		testPlan("USB5", "daily", "seconds", new Date(off));
		testPlan("USB6", "weekly", "minutes", new Date(off));
		testPlan("USB7", "once", "deep", new Date(off));
		runScheduler("USB7", "TL");
		// the 3-second test of USB5 ends; its poll reports the result of the registered test
		for (int i = 0; i < 10 && events("USB5", "4003") == 0; i++) {
			CommConnector.getInstance().getCommProcesser("USB5").queryWorkInfo();
			Thread.sleep(1000);
		}
	}

	private static int events(String port, String eventId) {
		int n = 0;
		Date now = new Date();
		for (EventInfo e : new EventDao().getEvents(new Date(now.getTime() - 86400000L), new Date(now.getTime() + 86400000L), port, "P00")) {
			if (e.getEventId().equals(eventId)) n++;
		}
		return n;
	}

	@Test
	public void powerPlansSwitchUpsOffWithRestoreTime() {
		assertTrue(commands("USB1").contains("S.1R0060"));
		assertTrue(commands("USB2").contains("S.1R0090"));
		assertEquals(1, events("USB1", "6005"));
		assertEquals(1, events("USB2", "6006"));
		assertEquals(1, events("USB3", "6007"));
	}

	@Test
	public void weeklyPlanTurnsOnAtItsOnDay() {
		assertTrue(commands("USB3").contains("S.1R1441"));
		assertTrue(commands("USB4").contains("S.1R10079"));
	}

	@Test
	public void batteryTestPlansRunEachTestAndRegisterIt() {
		assertTrue(commands("USB5").contains("T"));
		assertTrue(commands("USB6").contains("T02"));
		assertTrue(commands("USB7").contains("TL"));
		assertEquals(1, events("USB6", "4009"));
		assertEquals(1, events("USB7", "4009"));
		assertEquals(1, events("USB5", "4003"));
	}

	@Test
	public void planShutdownWarnsRunsProgramAndShutsDown() throws Exception {
		File ran = new File(home, "ran");
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		shutdown.setPlanShutdown(true);
		shutdown.setShutdownTime(0.2f);
		shutdown.setExcuteProgram("touch " + ran);
		shutdown.setExcuteProgramTime(0);
		String tray = "";
		try (DatagramSocket socket = new DatagramSocket(33654)) {
			socket.setSoTimeout(5000);
			long off = System.currentTimeMillis() + 12000 + 5000;
			powerPlan("USB1", "once", new Date(off), 0, new Date(off + 60 * 60000));
			runScheduler("USB1", "S.2R0060");
			while (!tray.contains("System shutdown after")) {
				DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
				socket.receive(p);
				tray = new String(p.getData(), 0, p.getLength(), "UTF-8");
			}
		}
		assertTrue(commands("USB1").contains("S.2R0060"));
		for (int i = 0; i < 20 && !ran.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(ran.exists());
	}
}
