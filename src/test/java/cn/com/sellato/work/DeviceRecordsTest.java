/*
 * Starts the whole system once, with no serial ports, a simulated P00 UPS on USB1 and a one-second
 * record interval. Five buy-info rows, W1 to W5, are stored first, and a socket on tray port 33654
 * catches the warnings. The tests share that running system and socket. They check three things:
 * reading and changing the buy info of USB1 through ConfigService, battery warnings only for
 * prompted batteries past their lifetime, and work data growing by about one record a second.
 */
package cn.com.sellato.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.data.dao.DBManager;
import cn.com.sellato.monitor.AbstractMonitorProcessor;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiclass.ConfigService;
import cn.com.sellato.utilities.PropertiesUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/** Buy info, the battery replacement warning and work data of a simulated P00 UPS on USB1, as StartMain starts them. */
public class DeviceRecordsTest {
	/**
	 * Bound before initializeSystem, so warnings from the check at startup wait in the socket
	 * until a test reads them.
	 */
	private static DatagramSocket tray;

	/**
	 * The moment just before startup. It sets the upper bound on how many records can exist.
	 */
	private static long started;

	@BeforeClass
	public static void start() throws Exception {
		TestHome.create();
		// An empty serial port list leaves USB1 as the only device.
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		System.setProperty("usb.devices", "1:P00");
		PropertiesUtils.updateProperty("GlobalConfig.dataRecordInterval", "1");
		// W1 has a lifetime of 24 months and was bought 25 months ago, with the prompt on, so it
		// is past its lifetime. W2 is within it at 23 months. W3 is past but not prompted. W4 has
		// a lifetime of 0.
		buyInfo("W1", 24, -25, true);
		buyInfo("W2", 24, -23, true);
		buyInfo("W3", 24, -25, false);
		buyInfo("W4", 0, -25, true);
		// the check fails at a prompted battery without a buy date
		buyInfo("W5", 24, null, true);
		tray = new DatagramSocket(33654);
		started = System.currentTimeMillis();
		StartMain.initializeSystem();
		// The buy-info and record tests need the USB1 processor, so startup waits until
		// CommConnector has it.
		assertTrue(TestHome.await(() -> CommConnector.getInstance().getCommProcesser("USB1") != null, 10));
	}

	private static void buyInfo(String deviceId, int lifetime, Integer boughtMonths, boolean prompt) {
		BuyInfo info = new BuyInfo();
		info.setDeviceId(deviceId);
		info.setPtid("P00");
		info.setPortName("COM5");
		info.setBatteryLifetime(lifetime);
		// A null month count stores no buy date at all.
		info.setBatteryBuyDate(boughtMonths == null ? null : month(boughtMonths));
		info.setUsePrompt(prompt);
		new BatteryWarnDao().addBuyInfo(info);
	}

	/**
	 * The result is today shifted by the given number of months, at midnight. Two calls on the
	 * same day therefore give the same millisecond value, which the check on the buy date relies
	 * on.
	 */
	private static Date month(int months) {
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.MONTH, months);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		ca.set(Calendar.MILLISECOND, 0);
		return ca.getTime();
	}

	@Test
	public void buyInfoIsCreatedReadAndChanged() throws Exception {
		MonitorProcessor mp = CommConnector.getInstance().getCommProcesser("USB1");
		ConfigService service = new ConfigService();
		BuyInfo info = service.getBuyInfo("USB1");
		assertEquals("SIM000000001", info.getDeviceId());
		assertEquals(24, info.getBatteryLifetime());

		info.setBatteryBuyDate(month(-3));
		info.setUpsWarranty(36);
		assertTrue(service.setBuyInfo("USB1", info));
		((AbstractMonitorProcessor) mp).doBatteryWarn();
		assertEquals(month(-3).getTime(), mp.getBuyInfo().getBatteryBuyDate().getTime());
		// Read straight from the database by device id, ptid and port, so the warranty must have
		// been stored, not only kept in memory.
		assertEquals(36, new BatteryWarnDao().getBuyInfo("SIM000000001", "P00", "USB1").getUpsWarranty());
	}

	@Test
	public void onlyPromptedBatteriesPastTheirLifetimeAreWarned() throws Exception {
		// the warnings of the check at the start, up to a pause of two seconds; a failed check is not run again at once
		String messages = "";
		// The loop ends at 20 messages or at the first gap of two seconds.
		tray.setSoTimeout(2000);
		try {
			for (int i = 0; i < 20; i++) {
				DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
				tray.receive(p);
				messages += new String(p.getData(), 0, p.getLength(), "UTF-8") + "\n";
			}
		} catch (SocketTimeoutException e) {
		}
		assertTrue(messages, messages.matches("(?s).*W1_P00_COM5[^\n]*Battery lifetime over.*"));
		// Two parts after splitting on "W1_" means exactly one W1 warning.
		assertEquals(messages, 2, messages.split("W1_").length);
		assertFalse(messages, messages.contains("W2_") || messages.contains("W3_") || messages.contains("W4_"));
	}

	/** An interval of one second: a record a second. */
	@Test
	public void workDataIsRecordedEachInterval() throws Exception {
		assertTrue(TestHome.await(() -> records() >= 2, 20));
		// At most one record per whole second since start, plus one. For example, 7.5 seconds
		// allows 8.
		assertTrue(records() <= (System.currentTimeMillis() - started) / 1000 + 1);
	}

	private static int records() throws Exception {
		ResultSet rs = DBManager.getConnection().createStatement().executeQuery(
				"SELECT COUNT(*) FROM WORK_DATA WHERE DEVICE_NAME='USB1' AND PTID='P00' AND INPUT_VOLTAGE='230.0'");
		rs.next();
		return rs.getInt(1);
	}
}
