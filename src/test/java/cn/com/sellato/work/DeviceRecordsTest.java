package cn.com.sellato.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.data.dao.DBManager;
import cn.com.sellato.monitor.AbstractMonitorProcessor;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiclass.ConfigService;
import cn.com.sellato.utilities.PropertiesUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** Buy info, the battery replacement warning and work data of a simulated P00 UPS on USB1. */
public class DeviceRecordsTest {

	@BeforeClass
	public static void devices() throws Exception {
		UpsSchedulerTest.startDevices(1);
		buyInfo("W1", 24, -25, true);
		buyInfo("W2", 24, -23, true);
		buyInfo("W3", 24, -25, false);
		buyInfo("W4", 0, -25, true);
	}

	private static void buyInfo(String deviceId, int lifetime, int boughtMonths, boolean prompt) {
		BuyInfo info = new BuyInfo();
		info.setDeviceId(deviceId);
		info.setPtid("P00");
		info.setPortName("COM5");
		info.setBatteryLifetime(lifetime);
		info.setBatteryBuyDate(month(boughtMonths));
		info.setUsePrompt(prompt);
		new BatteryWarnDao().addBuyInfo(info);
	}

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
		assertEquals(36, new BatteryWarnDao().getBuyInfo("SIM000000001", "P00", "USB1").getUpsWarranty());
	}

	@Test
	public void batteryPastLifetimeIsWarned() throws Exception {
		String tray = "";
		try (DatagramSocket socket = new DatagramSocket(33654)) {
			socket.setSoTimeout(5000);
			new BatteryWarnHandler().excuteBatteryWarn();
			while (!tray.contains("W1_P00_COM5")) {
				DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
				socket.receive(p);
				tray = new String(p.getData(), 0, p.getLength(), "UTF-8");
			}
		}
		assertTrue(tray.contains("Battery lifetime over"));
	}

	@Test
	public void onlyPromptedBatteriesPastTheirLifetimeAreWarned() {
		final Set<String> warned = new HashSet<String>();
		new BatteryWarnHandler() {
			public void doWarn(BuyInfo info) {
				warned.add(info.getDeviceId());
			}
		}.excuteBatteryWarn();
		assertTrue(warned.contains("W1") && !warned.contains("W2") && !warned.contains("W3") && !warned.contains("W4"));
	}

	@Test
	public void workDataIsRecordedEachInterval() throws Exception {
		PropertiesUtils.updateProperty("GlobalConfig.dataRecordInterval", "1");
		CommConnector.getInstance().getCommProcesser("USB1").queryWorkInfo();
		DataRecordThread thread = new DataRecordThread();
		thread.start();
		Thread.sleep(2500);
		SystemEnv.stopping = true;
		thread.join();
		SystemEnv.stopping = false;
		Thread.sleep(500);
		ResultSet rs = DBManager.getConnection().createStatement().executeQuery(
				"SELECT COUNT(*), MIN(PTID), MIN(INPUT_VOLTAGE) FROM WORK_DATA WHERE DEVICE_NAME='USB1'");
		rs.next();
		assertTrue(rs.getInt(1) >= 2);
		assertEquals("P00", rs.getString(2));
		assertEquals("230.0", rs.getString(3));
	}
}
