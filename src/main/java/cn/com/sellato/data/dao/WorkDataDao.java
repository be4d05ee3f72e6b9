/*
 * Appends one WORK_DATA row per reading of a device and trims the table to its newest records by
 * id. Both methods run on DBManager's shared connection, commit their own changes and print an
 * SQLException instead of throwing it.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.WorkInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * The readings of each monitored device, one row per record interval.
 */
public class WorkDataDao extends BaseDao {

	private static final String INSERT_SQL = "INSERT INTO WORK_DATA(DEVICE_NAME,PTID,RECORD_TIME,WORK_MODE,INPUT_VOLTAGE,INPUT_FREQUENCY,OUTPUT_VOLTAGE,OUTPUT_FREQUENCY,OUTPUT_LOAD_PERCENT,BATTERY_CAPACITY,TEMPERATURE) VALUES(?,?,?,?,?,?,?,?,?,?,?)";

	private static final String MAX_RECORD = "SELECT MAX(RECORD_ID) FROM WORK_DATA";

	private static final String LIMIT_RECORD = "DELETE FROM WORK_DATA WHERE RECORD_ID<?";

	public void addWorkData(WorkInfo workInfo, String deviceName) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(INSERT_SQL);
			ps.setString(1, deviceName);
			ps.setString(2, workInfo.getPtid());
			// The reading's time is required: a null one throws a NullPointerException, which is
			// not caught here.
			ps.setTimestamp(3, new Timestamp(workInfo.getCurrentTime().getTime()));
			ps.setString(4, workInfo.getWorkMode());
			// Each reading after the work mode is stored as its String.valueOf text.
			ps.setString(5, String.valueOf(workInfo.getInputVoltage()));
			ps.setString(6, String.valueOf(workInfo.getInputFrequency()));
			ps.setString(7, String.valueOf(workInfo.getOutputVoltage()));
			ps.setString(8, String.valueOf(workInfo.getOutputFrequency()));
			ps.setString(9, String.valueOf(workInfo.getOutputLoadPercent()));
			ps.setString(10, String.valueOf(workInfo.getBatteryCapacity()));
			ps.setString(11, String.valueOf(workInfo.getTemperature()));
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(ps);
		}
	}

	/**
	 * Deletes records whose id is more than limitNum below the highest record id, as
	 * EventDao.limitRecord does.
	 */
	public void limitRecord(int limitNum) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(MAX_RECORD);
			rs = ps.executeQuery();
			// MAX of an empty table is NULL, which getInt reads as 0, so minId is negative and
			// nothing is deleted.
			if (rs.next()) {
				// For example, a highest id of 1500 and a limitNum of 1000 give 500, deleting ids
				// below 500 and keeping 500 to 1500.
				int minId = rs.getInt(1) - limitNum;
				if (minId > 0) {
					PreparedStatement delete = conn.prepareStatement(LIMIT_RECORD);
					delete.setInt(1, minId);
					delete.executeUpdate();
					conn.commit();
					close(delete);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(rs, ps);
		}
	}
}
