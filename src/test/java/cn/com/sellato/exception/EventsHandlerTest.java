/*
 * Exercises the event path through EventsHandler and EventDao against the test database. Events
 * are recorded, queried by port and ptid, filtered through the per-event notification settings,
 * deduplicated when they are stored events, and counted into period and calendar statistics. Some
 * tests raise events through handleEvent. Others insert rows straight into EVENTS_RECORD so that
 * the occurrence times can be chosen. Each test uses its own port name, so records from one test
 * do not change another test's counts.
 */
package cn.com.sellato.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.TestHome;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.dao.DBManager;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.rmiclass.SystemService;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class EventsHandlerTest {

	/**
	 * One day in milliseconds; the long suffix keeps the product from overflowing int.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	/**
	 * A query window from a day before class load to a day after it, wide enough to cover every
	 * event raised during the run.
	 */
	private static final Date FROM = new Date(System.currentTimeMillis() - DAY), TO = new Date(System.currentTimeMillis() + DAY);

	@BeforeClass
	public static void home() throws Exception {
		TestHome.create();
	}

	@Test
	public void eventIsRecordedAndQueried() {
		// The last argument is false here, so the event is recorded each time it is handled; see
		// storedEventIsHandledOnceUntilRemoved for true.
		EventsHandler.handleEvent("COM7", "6002", "P00", false);

		List<EventInfo> events = EventsHandler.queryPortEvents(FROM, TO, "COM7");
		assertEquals(1, events.size());
		assertEquals("Device connected", events.get(0).getEnName());
		assertEquals("6002", EventsHandler.queryPortEvents(FROM, TO, "COM7", "P00").get(0).getEventId());
		EventDao dao = new EventDao();
		assertTrue(dao.getEventPorts().contains("COM7"));
		assertTrue(dao.getEventPtids().contains("P00"));
		assertEquals(Arrays.asList("P00"), dao.getEventPtidsByCom("COM7"));

		// The result holds a statistics entry for defined event ids even when they have no record,
		// such as 3021, but leaves out ids such as 3501. period A, from the epoch to one day,
		// counts the single 6002 event raised above.
		Map<String, EventStatis> period = byId(EventsHandler.getEventPeriodStatis(FROM, TO, new Date(0), new Date(DAY), "COM7", "P00"));
		assertEquals(1, period.get("6002").getPeriodA());
		assertTrue(period.containsKey("3021"));
		assertFalse(period.containsKey("3501"));
		// the extension definitions are optional
		assertTrue(new File(System.getProperty("user.dir"), "xml/eletricEvents_EXT.xml").delete());
		assertTrue(byId(EventsHandler.getEventPeriodStatis(FROM, TO, new Date(0), new Date(DAY), "COM7", "P00")).containsKey("3021"));
	}

	@Test
	public void eventConfigurationIsKeptAndHonoured() throws Exception {
		// 6001 starts out with only the record and warning methods on. The change below turns
		// recording off and the buzzer on, and it must come back from getEventConfigById after
		// setEventConfig.
		SystemService service = new SystemService();
		EletricEvent config = service.getEventConfigById("6001");
		assertTrue(config.isRecordMethod() && config.isWarningMethod());
		assertFalse(config.isBuzzerMethod() || config.isBroadcastMethod() || config.isEmailMethod() || config.isSmsMethod());

		config.setRecordMethod(false);
		config.setBuzzerMethod(true);
		service.setEventConfig(config);
		assertTrue(service.getEventConfigById("6001").isBuzzerMethod());
		// From here, calls that would reach the machine are noted in this list instead of run.
		// Handling 6001 then writes no record on COM8 and sounds the buzzer once, which shows up
		// as "beep 10".
		List<String> calls = TestHome.recordShutdown();
		EventsHandler.handleEvent("COM8", "6001", "P00", false);
		assertEquals(0, EventsHandler.queryPortEvents(FROM, TO, "COM8").size());
		assertEquals(Arrays.asList("beep 10"), calls);
	}

	@Test
	public void storedEventIsHandledOnceUntilRemoved() {
		// Handled with false, the two 4002 events are both recorded. Handled with true, 4001 is
		// recorded only the first time, which gives 2 + 1 = 3. After removeEvent clears 4001 for
		// COM9, the next 4001 is recorded again, which gives 4.
		EventsHandler.handleEvent("COM9", "4002", "P00", false);
		EventsHandler.handleEvent("COM9", "4002", "P00", false);
		EventsHandler.handleEvent("COM9", "4001", "P00", true);
		EventsHandler.handleEvent("COM9", "4001", "P00", true);
		assertEquals(3, EventsHandler.queryPortEvents(FROM, TO, "COM9").size());
		EventsHandler.removeEvent("COM9", "4001");
		EventsHandler.handleEvent("COM9", "4001", "P00", true);
		assertEquals(4, EventsHandler.queryPortEvents(FROM, TO, "COM9").size());
	}

	@Test
	public void getEventsFiltersByPortAndPtid() throws Exception {
		// Five years after the epoch, a fixed day that no other test writes to, so only the three
		// rows inserted here fall in the window.
		Date day = new Date(DAY * 365 * 5);
		insert("3030", "A1", "P00", day);
		insert("3030", "A2", "P01", day);
		// Rows on the port "host" are returned for any named port but still filter by ptid. A1
		// with All gives A1 + host = 2, and A1 with P00 also gives 2. A1 with P01 gives 0 because
		// both rows are P00, and the three-argument form with A2 gives A2 + host = 2.
		insert("3030", "host", "P00", day);
		EventDao dao = new EventDao();
		Date to = new Date(day.getTime() + DAY);
		assertEquals(3, dao.getEvents(day, to, "All", "All").size());
		assertEquals(2, dao.getEvents(day, to, "A1", "All").size());
		assertEquals(1, dao.getEvents(day, to, "All", "P01").size());
		assertEquals(2, dao.getEvents(day, to, "A1", "P00").size());
		assertEquals(0, dao.getEvents(day, to, "A1", "P01").size());
		assertEquals(2, dao.getEvents(day, to, "A2").size());
	}

	@Test
	public void statisCountsTodayYesterdayWeekMonthYear() throws Exception {
		// Midnight today, with seconds cleared; milliseconds are left as they are, and that only
		// moves the marks by under a second.
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		long today = ca.getTimeInMillis(), hours3 = 3 * 3600 * 1000L;
		// Halfway between midnight and now, so the time is always today and never in the future.
		insert("3021", "ST", "P00", new Date(today + (System.currentTimeMillis() - today) / 2));
		// Three hours before midnight falls on yesterday.
		insert("3022", "ST", "P00", new Date(today - hours3));
		// Moves the calendar back to the day whose DAY_OF_WEEK is 1, the start of this week, so
		// three hours earlier falls in last week.
		ca.add(Calendar.DATE, 1 - ca.get(Calendar.DAY_OF_WEEK));
		insert("3023", "ST", "P00", new Date(ca.getTimeInMillis() - hours3));
		// Back to midnight today before moving to the first of the month, then to the first day of
		// the year. Three hours before each of those falls in last month and last year.
		ca.setTimeInMillis(today);
		ca.set(Calendar.DAY_OF_MONTH, 1);
		insert("3024", "ST", "P00", new Date(ca.getTimeInMillis() - hours3));
		ca.set(Calendar.DAY_OF_YEAR, 1);
		insert("3025", "ST", "P00", new Date(ca.getTimeInMillis() - hours3));

		Map<String, EventStatis> s = byId(EventsHandler.getEventStatis("ST"));
		// The fields run today, yesterday, this week, last week, this month, last month, this
		// year, last year. An event from today also counts in this week, this month and this year.
		assertEquals("1 0 1 0 1 0 1 0", counts(s.get("3021")));
		assertEquals(1, s.get("3022").getYesterday());
		assertEquals(0, s.get("3022").getToday());
		// With single-digit counts each field takes two characters, so characters 4 to 7 are this
		// week and last week. Likewise 8 to 11 are the month pair and 12 onward the year pair.
		assertEquals("0 1", counts(s.get("3023")).substring(4, 7));
		assertEquals("0 1", counts(s.get("3024")).substring(8, 11));
		assertEquals("0 1", counts(s.get("3025")).substring(12));
	}

	private static String counts(EventStatis s) {
		return s.getToday() + " " + s.getYesterday() + " " + s.getThisWeek() + " " + s.getLastWeek() + " " + s.getThisMonth()
				+ " " + s.getLastMonth() + " " + s.getThisYear() + " " + s.getLastYear();
	}

	/**
	 * Keys the statistics by event id; if an id repeats, the later entry wins.
	 */
	private static Map<String, EventStatis> byId(Collection<EventStatis> list) {
		Map<String, EventStatis> map = new HashMap<String, EventStatis>();
		for (EventStatis s : list) {
			map.put(s.getId(), s);
		}
		return map;
	}

	/**
	 * Writes a row directly with a chosen OCCUR_TIME and no RECORD_ID, bypassing EventsHandler and
	 * its notification settings.
	 */
	private static void insert(String id, String port, String ptid, Date time) throws Exception {
		PreparedStatement ps = DBManager.getConnection()
				.prepareStatement("INSERT INTO EVENTS_RECORD(EVENT_ID,PORT_NAME,OCCUR_TIME,PTID) VALUES(?,?,?,?)");
		ps.setString(1, id);
		ps.setString(2, port);
		ps.setTimestamp(3, new Timestamp(time.getTime()));
		ps.setString(4, ptid);
		ps.executeUpdate();
		ps.close();
	}
}
