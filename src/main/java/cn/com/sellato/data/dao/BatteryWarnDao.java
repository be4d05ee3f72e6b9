/*
 * Reads and writes BUY_INFO rows: the purchase dates, warranties, battery lifetime and prompt flag
 * of a device, identified by device id, ptid and port name. The public methods pass their SQL to
 * two helpers: query binds string keys and maps every row to a BuyInfo, and write binds one
 * BuyInfo for both the insert and the update. Each commits or prints its own SQLException, so a
 * failed read gives an empty list and a failed write a count of 0.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.BuyInfo;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Buy and battery information of each device, keyed by device id, ptid and port name.
 */
public class BatteryWarnDao extends BaseDao {

	private static final String SELECT = "SELECT * FROM BUY_INFO";

	private static final String SELECT_BY_ID = "SELECT * FROM BUY_INFO WHERE DEVICE_ID=? AND PTID=?";

	private static final String SELECT_BY_PORT = "SELECT * FROM BUY_INFO WHERE DEVICE_ID=? AND PTID=? AND PORT_NAME=?";

	private static final String INSERT_SQL = "INSERT INTO BUY_INFO(UPS_BUY_DATE,BATTERY_BUY_DATE,UPS_WARRANTY,BATTERY_WARRANTY,BATTERY_LIFETIME,USE_PROMPT,DEVICE_ID,PTID,PORT_NAME) VALUES(?,?,?,?,?,?,?,?,?)";

	private static final String UPDATE_SQL = "UPDATE BUY_INFO SET UPS_BUY_DATE=?,BATTERY_BUY_DATE=?,UPS_WARRANTY=?,BATTERY_WARRANTY=?,BATTERY_LIFETIME=?,USE_PROMPT=? WHERE DEVICE_ID=? AND PTID=? AND PORT_NAME=?";

	private static final String UPDATE_PORT = "UPDATE BUY_INFO SET PORT_NAME=? WHERE DEVICE_ID=? AND PTID=?";

	public List<BuyInfo> getBattery() {
		return query(SELECT);
	}

	/**
	 * @return the first record of the device and ptid, or null
	 */
	public BuyInfo getBuyInfo(String deviceId, String ptid) {
		// With several ports under one device and ptid, the row returned is whichever one the
		// database gives first.
		List<BuyInfo> list = query(SELECT_BY_ID, deviceId, ptid);
		return list.isEmpty() ? null : list.get(0);
	}

	public BuyInfo getBuyInfo(String deviceId, String ptid, String portName) {
		List<BuyInfo> list = query(SELECT_BY_PORT, deviceId, ptid, portName);
		return list.isEmpty() ? null : list.get(0);
	}

	public void addBuyInfo(BuyInfo info) {
		write(INSERT_SQL, info);
	}

	/**
	 * @return true when the device's record was changed
	 */
	public boolean updateBuyInfo(BuyInfo info) {
		// False both when no row has the device, ptid and port name and when the update failed,
		// since write returns 0 in either case.
		return write(UPDATE_SQL, info) > 0;
	}

	public void updatePortName(String deviceId, String ptid, String portName) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			// Renames the port of every row of the device and ptid, whatever port name each row
			// had.
			ps = conn.prepareStatement(UPDATE_PORT);
			ps.setString(1, portName);
			ps.setString(2, deviceId);
			ps.setString(3, ptid);
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(ps);
		}
	}

	/**
	 * One binder serves both statements because their placeholders line up: the six values take 1
	 * to 6, and device id, ptid and port name take 7 to 9, as inserted columns in INSERT_SQL and
	 * as the WHERE keys in UPDATE_SQL.
	 */
	private int write(String sql, BuyInfo info) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		int count = 0;
		try {
			ps = conn.prepareStatement(sql);
			setDate(ps, 1, info.getUpsBuyDate());
			setDate(ps, 2, info.getBatteryBuyDate());
			ps.setInt(3, info.getUpsWarranty());
			ps.setInt(4, info.getBatteryWarranty());
			ps.setInt(5, info.getBatteryLifetime());
			ps.setBoolean(6, info.isUsePrompt());
			ps.setString(7, info.getDeviceId());
			ps.setString(8, info.getPtid());
			ps.setString(9, info.getPortName());
			count = ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(ps);
		}
		return count;
	}

	private void setDate(PreparedStatement ps, int index, java.util.Date date) throws SQLException {
		// A missing date is stored as SQL NULL rather than failing on getTime.
		if (date == null) {
			ps.setNull(index, Types.DATE);
		} else {
			ps.setDate(index, new Date(date.getTime()));
		}
	}

	private List<BuyInfo> query(String sql, String... params) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<BuyInfo> list = new ArrayList<BuyInfo>();
		try {
			ps = conn.prepareStatement(sql);
			// Parameters bind in order, so a caller passes as many strings as the SQL has
			// placeholders, for example three for SELECT_BY_PORT.
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				BuyInfo info = new BuyInfo();
				info.setDeviceId(rs.getString("DEVICE_ID"));
				info.setPtid(rs.getString("PTID"));
				info.setPortName(rs.getString("PORT_NAME"));
				info.setUpsBuyDate(rs.getDate("UPS_BUY_DATE"));
				info.setBatteryBuyDate(rs.getDate("BATTERY_BUY_DATE"));
				info.setUpsWarranty(rs.getInt("UPS_WARRANTY"));
				info.setBatteryWarranty(rs.getInt("BATTERY_WARRANTY"));
				info.setBatteryLifetime(rs.getInt("BATTERY_LIFETIME"));
				info.setUsePrompt(rs.getBoolean("USE_PROMPT"));
				list.add(info);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(rs, ps);
		}
		return list;
	}
}
