/*
 * Fills the work-data and event tables with twelve records each through the DAOs, runs the
 * system's start-up once, and then reads back the count, lowest id and highest id of each table.
 * This shows how many records start-up keeps for each configured limit.
 */
package cn.com.sellato.data.dao;

import static org.junit.Assert.assertEquals;

import cn.com.sellato.StartMain;
import cn.com.sellato.TestHome;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.utilities.PropertiesUtils;

import java.sql.ResultSet;
import java.util.Date;

import org.junit.Test;

/** Start-up pruning as StartMain does it: ids more than the limit below the highest one go. */
public class LimitRecordTest {

	@Test
	public void startupKeepsRecordsFromMaxLessLimit() throws Exception {
		TestHome.create();
		// SimLine appends each port it creates to this property, so clearing it drops ports that
		// earlier tests in the same JVM registered.
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		// With dataLimit 3 and twelve work rows, the rows kept run from 12 - 3 = 9 up to 12, which
		// is four rows. With eventLimit 5 they run from 7 up to 12, which is six rows. The cut-off
		// row itself is kept.
		PropertiesUtils.updateProperty("GlobalConfig.dataLimit", "3");
		PropertiesUtils.updateProperty("GlobalConfig.eventLimit", "5");
		WorkInfo info = new WorkInfo();
		info.setPtid("P00");
		info.setCurrentTime(new Date());
		for (int i = 0; i < 12; i++) {
			new EventDao().addEventRecord("6002", "COM1", "P00");
			new WorkDataDao().addWorkData(info, "COM1");
		}

		StartMain.initializeSystem();

		assertEquals("4 9 12", ids("WORK_DATA"));
		assertEquals("6 7 12", ids("EVENTS_RECORD"));
	}

	/**
	 * Returns count, MIN and MAX of RECORD_ID as "count min max". The table name is concatenated
	 * into the SQL, so only the fixed names used above are passed.
	 */
	private String ids(String table) throws Exception {
		ResultSet rs = DBManager.getConnection().createStatement()
				.executeQuery("SELECT COUNT(*), MIN(RECORD_ID), MAX(RECORD_ID) FROM " + table);
		rs.next();
		return rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getInt(3);
	}
}
