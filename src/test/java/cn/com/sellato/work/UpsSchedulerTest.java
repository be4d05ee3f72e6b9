package cn.com.sellato.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.monitor.SimLine;
import cn.com.sellato.rmiclass.ControlService;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Power and battery test plans, added through ControlService and run by the scheduler StartMain starts, on
 * simulated P00 UPSes: ttyP takes the power plans, ttyT the tests; each simulator logs the commands it gets.
 */
public class UpsSchedulerTest {
	private static final long MINUTE = 60000;

	private static File home;

	private static SimLine power, test;

	@BeforeClass
	public static void start() throws Exception {
		home = TestHome.create();
		power = new SimLine("ttyP", "text", "P00");
		test = new SimLine("ttyT", "text", "P00");
		StartMain.initializeSystem();
	}

	/** Waits until the program has the UPS of the port (again, after a shutdown closed it). */
	private static void found(String port) throws Exception {
		assertTrue(TestHome.await(() -> CommConnector.getInstance().getCommProcesser(port) != null, 30));
	}

	/** The time seconds from now, once that is still today a minute later: a plan of today stays one. */
	private static Date due(int seconds) throws Exception {
		while (!LocalDate.now().equals(LocalDateTime.now().plusSeconds(seconds + 60).toLocalDate())) {
			Thread.sleep(1000);
		}
		return new Date(System.currentTimeMillis() + seconds * 1000L);
	}

	private static void powerPlan(String cycle, Date off, int onWeek, int onMonth, Date on) throws Exception {
		Calendar ca = Calendar.getInstance();
		ca.setTime(off);
		PowerPlan plan = new PowerPlan();
		plan.setCycle(cycle);
		plan.setPorts("ttyP");
		plan.setOffDate(off);
		plan.setOffTime(off);
		plan.setOffWeek(ca.get(Calendar.DAY_OF_WEEK));
		plan.setOffMonth(ca.get(Calendar.DAY_OF_MONTH));
		plan.setOnDate(on);
		plan.setOnTime(on);
		plan.setOnWeek(onWeek);
		plan.setOnMonth(onMonth);
		new ControlService().addPowerPlan(plan);
	}

	private static void testPlan(String operation, Date time) throws Exception {
		TestPlan plan = new TestPlan();
		plan.setCycle("daily");
		plan.setOperation(operation);
		plan.setDelayMinute(2);
		plan.setPorts("ttyT");
		plan.setPlanDate(time);
		plan.setPlanTime(time);
		new ControlService().addBatteryTestPlan(plan);
	}

	private static int events(String port, String eventId) {
		return Collections.frequency(SimLine.events(port), eventId);
	}

	@Test
	public void powerPlansSwitchUpsOffUntilTheirOnTime() throws Exception {
		found("ttyP");
		Date off = due(12);
		Calendar ca = Calendar.getInstance();
		ca.setTime(off);
		int week = ca.get(Calendar.DAY_OF_WEEK), day = ca.get(Calendar.DAY_OF_MONTH);
		powerPlan("once", off, 0, 0, new Date(off.getTime() + 60 * MINUTE));
		// an on time not after the off time is the next day, the next such weekday, the next month
		powerPlan("daily", off, 0, 0, new Date(off.getTime() - MINUTE));
		powerPlan("weekly", off, (week + 5) % 7 + 1, 0, new Date(off.getTime() + MINUTE));
		powerPlan("monthly", off, 0, day, new Date(off.getTime() - MINUTE));
		ca.add(Calendar.MONTH, 1);
		long monthly = (ca.getTimeInMillis() - MINUTE - off.getTime()) / MINUTE;
		for (String command : new String[] { "S.1R0060", "S.1R1439", "S.1R8641", "S.1R" + monthly }) {
			assertTrue(command, TestHome.await(() -> power.log().contains(command + " -> "), 25));
		}
		assertTrue(SimLine.events("ttyP").containsAll(java.util.Arrays.asList("6005", "6006", "6007", "6008")));
	}

	@Test
	public void eachPlanTimeRunsOnce() throws Exception {
		found("ttyP");
		int before = events("ttyP", "6005");
		// an off time every half second over a whole period of the scheduler: none may fall in two of its windows
		Date first = due(10);
		for (int i = 0; i < 18; i++) {
			Date off = new Date(first.getTime() + i * 500);
			powerPlan("once", off, 0, 0, new Date(off.getTime() + 60 * MINUTE));
		}
		Thread.sleep(first.getTime() + 20000 - System.currentTimeMillis());
		assertEquals(18, events("ttyP", "6005") - before);
	}

	@Test
	public void batteryTestPlansRunTheirTestAndReportItsEnd() throws Exception {
		found("ttyT");
		// a test longer than the poll, so that a poll sees it running
		for (String result : new String[] { "pass", "fail" }) {
			test.state("testSeconds=8\ntestResult=" + result);
			testPlan("seconds", due(12));
			String event = result.equals("pass") ? "4003" : "4002";
			assertTrue(event, TestHome.await(() -> events("ttyT", event) == 1, 40));
		}
		Date time = due(12);
		testPlan("minutes", time);
		testPlan("deep", time);
		assertTrue(TestHome.await(() -> test.log().contains("T02 -> (ACK") && test.log().contains("TL -> (ACK"), 25));
		assertTrue(test.log().contains("T -> (ACK"));
		assertEquals(4, events("ttyT", "4009"));
	}

	@Test
	public void planShutdownWarnsRunsProgramAndShutsDown() throws Exception {
		found("ttyP");
		List<String> calls = TestHome.recordShutdown();
		File ran = new File(home, "ran");
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		shutdown.setShutdownTime(0.2f);
		shutdown.setExcuteProgram("touch " + ran);
		shutdown.setExcuteProgramTime(0);
		shutdown.setPlanShutdown(true);
		try (DatagramSocket tray = new DatagramSocket(33654)) {
			tray.setSoTimeout(30000);
			Date off = due(12 + 12);
			powerPlan("once", off, 0, 0, new Date(off.getTime() + 60 * MINUTE));
			String message = "";
			while (!message.contains("System shutdown after")) {
				DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
				tray.receive(p);
				message = new String(p.getData(), 0, p.getLength(), "UTF-8");
			}
			assertTrue(TestHome.await(() -> power.log().contains("S.2R0060 -> ") && ran.exists() && calls.contains("shutdown"), 30));
		} finally {
			shutdown.setPlanShutdown(false);
		}
	}
}
