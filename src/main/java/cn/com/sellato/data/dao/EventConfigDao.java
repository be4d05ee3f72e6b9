/*
 * Reads and writes the EVENT_CONFIG row of an event, whose six on/off flags say how the event is
 * handled. A lookup maps at most one row to an EletricEvent. Insert and update share one binder
 * that differs only in where the event id sits among the placeholders. Every write commits on
 * DBManager's shared connection and prints an SQLException instead of throwing it.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.EletricEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * How each event is handled: recorded, buzzer, broadcast, tray warning, mail and SMS.
 */
public class EventConfigDao extends BaseDao {

	/**
	 * DBManager also uses this statement to seed a configuration for each defined event, binding
	 * the id at 1 and the flags at 2 to 7, so its column order must stay as it is.
	 */
	static final String INSERT_SQL = "INSERT INTO EVENT_CONFIG(EVENT_ID,RECORD_METHOD,BUZZER_METHOD,BROADCAST_METHOD,WARNING_METHOD,EMAIL_METHOD,SMS_METHOD) VALUES(?,?,?,?,?,?,?)";

	private static final String UPDATE_SQL = "UPDATE EVENT_CONFIG SET RECORD_METHOD=?,BUZZER_METHOD=?,BROADCAST_METHOD=?,WARNING_METHOD=?,EMAIL_METHOD=?,SMS_METHOD=? WHERE EVENT_ID=?";

	private static final String SELECT_BY_ID = "SELECT * FROM EVENT_CONFIG WHERE EVENT_ID=?";

	/**
	 * @return the stored configuration, or null when the event has none
	 */
	public EletricEvent getEventConfigById(String eventId) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		EletricEvent event = null;
		try {
			ps = conn.prepareStatement(SELECT_BY_ID);
			ps.setString(1, eventId);
			rs = ps.executeQuery();
			if (rs.next()) {
				event = new EletricEvent();
				event.setEventId(rs.getString("EVENT_ID"));
				event.setRecordMethod(rs.getBoolean("RECORD_METHOD"));
				event.setBuzzerMethod(rs.getBoolean("BUZZER_METHOD"));
				event.setBroadcastMethod(rs.getBoolean("BROADCAST_METHOD"));
				event.setWarningMethod(rs.getBoolean("WARNING_METHOD"));
				event.setEmailMethod(rs.getBoolean("EMAIL_METHOD"));
				event.setSmsMethod(rs.getBoolean("SMS_METHOD"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(rs, ps);
		}
		return event;
	}

	/**
	 * False also when the lookup fails, because a swallowed SQLException leaves the result null.
	 */
	public boolean isExistConfig(String eventId) {
		return getEventConfigById(eventId) != null;
	}

	public void setEventConfig(EletricEvent event) {
		// In UPDATE_SQL the id is the last placeholder, so the flags take 1 to 6 (the SMS flag at
		// 6) and the id takes 7; an event with no row is left without one.
		write(UPDATE_SQL, event, 7, 1);
	}

	public void addEventConfig(EletricEvent event) {
		write(INSERT_SQL, event, 1, 2);
	}

	/**
	 * Binds the event id at idIndex and the six flags from flagIndex on.
	 */
	private void write(String sql, EletricEvent event, int idIndex, int flagIndex) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(idIndex, event.getEventId());
			ps.setBoolean(flagIndex, event.isRecordMethod());
			ps.setBoolean(flagIndex + 1, event.isBuzzerMethod());
			ps.setBoolean(flagIndex + 2, event.isBroadcastMethod());
			ps.setBoolean(flagIndex + 3, event.isWarningMethod());
			ps.setBoolean(flagIndex + 4, event.isEmailMethod());
			ps.setBoolean(flagIndex + 5, event.isSmsMethod());
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(ps);
		}
	}
}
