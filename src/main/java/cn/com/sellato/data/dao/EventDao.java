/*
 * Records and reads events in the EVENTS_RECORD table: addEventRecord inserts a row stamped with
 * the current time, the getters list distinct port names, ptids, or events in a time window, and
 * removeEventRecord and limitRecord delete rows. Every method takes its connection from DBManager
 * and runs one prepared statement. Writes commit explicitly. Only the statement and result set are
 * released, through BaseDao's close, and the connection is left open. SQL errors are printed and
 * swallowed, so callers get an empty or partial list or no change rather than an exception.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.EventInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("resource")
public class EventDao extends BaseDao {
	
	/**
	 * OCCUR_TIME is not a caller input, because addEventRecord always binds the insert moment.
	 * RECORD_ID is not listed, so the database supplies it, and limitRecord treats lower ids as
	 * older rows.
	 */
	private static final String INSERT_SQL = "INSERT INTO EVENTS_RECORD(EVENT_ID,PORT_NAME,OCCUR_TIME,PTID) VALUES(?,?,?,?)";

	private static final String QUERY_PORTS = "SELECT DISTINCT PORT_NAME FROM EVENTS_RECORD ORDER BY PORT_NAME";
	
	private static final String QUERY_PTIDS = "SELECT DISTINCT PTID FROM EVENTS_RECORD ORDER BY PTID";
	
	private static final String QUERY_PTIDS_BY_COM = "SELECT DISTINCT PTID FROM EVENTS_RECORD WHERE PORT_NAME=? ORDER BY PTID";
	
	/**
	 * Rows whose PORT_NAME is 'host' match any port filter, so host-wide events appear alongside
	 * each port's own. BETWEEN includes both endpoints.
	 */
	private static final String QUERY = "SELECT * FROM EVENTS_RECORD WHERE OCCUR_TIME BETWEEN ? AND ? AND (PORT_NAME=? OR PORT_NAME='host') ORDER BY OCCUR_TIME DESC";
	
	/**
	 * Unlike the port-filtered queries, this one filters by PTID alone and does not add 'host'
	 * rows.
	 */
	private static final String QUERY_BY_PTID = "SELECT * FROM EVENTS_RECORD WHERE OCCUR_TIME BETWEEN ? AND ? AND (1=1) AND PTID=? ORDER BY OCCUR_TIME DESC";
	
	private static final String QUERY_BY_PORT = "SELECT * FROM EVENTS_RECORD WHERE OCCUR_TIME BETWEEN ? AND ? AND (PORT_NAME=? OR PORT_NAME='host') AND 1=1 ORDER BY OCCUR_TIME DESC";
	
	private static final String QUERY_BY_PORT_AND_PTID = "SELECT * FROM EVENTS_RECORD WHERE OCCUR_TIME BETWEEN ? AND ? AND (PORT_NAME=? OR PORT_NAME='host') AND PTID=? ORDER BY OCCUR_TIME DESC";
	
	private static final String QUERY_ALL = "SELECT * FROM EVENTS_RECORD WHERE OCCUR_TIME BETWEEN ? AND ? ORDER BY OCCUR_TIME DESC";
	
	/**
	 * Has no time window or ordering and returns every stored event for the port plus host events.
	 */
	private static final String QUERY_STATIC = "SELECT * FROM EVENTS_RECORD WHERE PORT_NAME=? OR PORT_NAME='host'";
	
	private static final String QUERY_STATIC_ALL = "SELECT * FROM EVENTS_RECORD";
	
	private static final String REMOVE = "DELETE FROM EVENTS_RECORD WHERE RECORD_ID=?";
	
	private static final String MAX_EVENT = "SELECT MAX(RECORD_ID) FROM EVENTS_RECORD";
	
	private static final String LIMIT_EVENT = "DELETE FROM EVENTS_RECORD WHERE RECORD_ID<?";
	
	/**
	 * The call is silently ignored when any argument is null or empty. A ptid starting with SNMP
	 * is stored without that prefix, so "SNMP12" is saved as "12", and later lookups by ptid must
	 * use the stripped form.
	 */
	public void addEventRecord(String eventId,String portName,String ptid)
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try
		{
			if (ptid == null || ptid.equals("") || portName == null || portName.equals("") || eventId == null || eventId.equals(""))
			{
				return;
			}
			if (ptid.startsWith("SNMP"))
			{
				ptid = ptid.substring(4);
			}
			ps = conn.prepareStatement(INSERT_SQL);
			ps.setString(1, eventId);
			ps.setString(2, portName);
			ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			ps.setString(4, ptid);
			ps.executeUpdate();
			conn.commit();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(ps);
		}
	}
	
	public void removeEventRecord(int recordId)
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try
		{
			ps = conn.prepareStatement(REMOVE);
			ps.setInt(1, recordId);
			ps.executeUpdate();
			conn.commit();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(ps);
		}
	}
	
	/**
	 * Returns distinct port names in ascending order, dropping the 'host' pseudo-port so that only
	 * real ports are listed.
	 */
	public ArrayList<String> getEventPorts()
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList<String> ports = new ArrayList<String>();
		try
		{
			ps = conn.prepareStatement(QUERY_PORTS);
			rs = ps.executeQuery();
			while (rs.next())
			{
				String portName = rs.getString(1);
				if (!portName.equals("host"))
				ports.add(portName);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(rs, ps);
		}
		return ports;
	}
	
	/**
	 * Works like getEventPorts but over PTID, also skipping null and empty values.
	 */
	public ArrayList<String> getEventPtids()
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList<String> ptids = new ArrayList<String>();
		try
		{
			ps = conn.prepareStatement(QUERY_PTIDS);
			rs = ps.executeQuery();
			while (rs.next())
			{
				String ptid = rs.getString(1);
				if (ptid != null && !ptid.equals("host") && !ptid.equals(""))
				ptids.add(ptid);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(rs, ps);
		}
		return ptids;
	}
	
	/**
	 * Matches PORT_NAME exactly, so unlike the event queries it does not pull in ptids recorded
	 * under 'host'.
	 */
	public ArrayList<String> getEventPtidsByCom(String com)
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList<String> ptids = new ArrayList<String>();
		try
		{
			ps = conn.prepareStatement(QUERY_PTIDS_BY_COM);
			ps.setString(1, com);
			rs = ps.executeQuery();
			while (rs.next())
			{
				String ptid = rs.getString(1);
				if (!ptid.equals("host"))
				ptids.add(ptid);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(rs, ps);
		}
		return ptids;
	}
	
	/**
	 * Passing the literal "All" selects every event in the window. Any other port returns that
	 * port's events plus host events, newest first. port must be non-null. Each EventInfo carries
	 * only the record id, event id and occur time; port and ptid are left unset.
	 */
	public List<EventInfo> getEvents(Date startDate,Date endDate,String port)
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<EventInfo> events = new ArrayList<EventInfo>();
		try
		{
			if (port.equals("All"))
			{
				ps = conn.prepareStatement(QUERY_ALL);
				ps.setTimestamp(1, new Timestamp(startDate.getTime()));
				ps.setTimestamp(2, new Timestamp(endDate.getTime()));
			}
			else
			{
				ps = conn.prepareStatement(QUERY);
				ps.setTimestamp(1, new Timestamp(startDate.getTime()));
				ps.setTimestamp(2, new Timestamp(endDate.getTime()));
				ps.setString(3, port);
			}
			rs = ps.executeQuery();
			while (rs.next())
			{
				EventInfo event = new EventInfo();
				event.setRecordId(rs.getInt("RECORD_ID"));
				event.setEventId(rs.getString("EVENT_ID"));
				event.setOccurTime(rs.getTimestamp("OCCUR_TIME"));
				events.add(event);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(rs, ps);
		}
		return events;
	}
	
	/**
	 * Picks one of four queries by which filters equal "All". Both "All" uses QUERY_ALL. Port
	 * "All" filters by ptid only, with no host rows. Ptid "All" filters by port plus host rows.
	 * Otherwise both filters apply. For example, port "COM3" with ptid "All" binds COM3 as
	 * parameter 3 of QUERY_BY_PORT. Neither argument may be null.
	 */
	public ArrayList<EventInfo> getEvents(Date startDate,Date endDate,String port,String ptid)
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList<EventInfo> events = new ArrayList<EventInfo>();
		try
		{
			if (port.equals("All") && ptid.equals("All"))
			{
				ps = conn.prepareStatement(QUERY_ALL);
				ps.setTimestamp(1, new Timestamp(startDate.getTime()));
				ps.setTimestamp(2, new Timestamp(endDate.getTime()));
			}
			else if (port.equals("All"))
			{
				ps = conn.prepareStatement(QUERY_BY_PTID);
				ps.setTimestamp(1, new Timestamp(startDate.getTime()));
				ps.setTimestamp(2, new Timestamp(endDate.getTime()));
				ps.setString(3, ptid);
			}
			else if (ptid.equals("All"))
			{
				ps = conn.prepareStatement(QUERY_BY_PORT);
				ps.setTimestamp(1, new Timestamp(startDate.getTime()));
				ps.setTimestamp(2, new Timestamp(endDate.getTime()));
				ps.setString(3, port);
			}
			else
			{
				ps = conn.prepareStatement(QUERY_BY_PORT_AND_PTID);
				ps.setTimestamp(1, new Timestamp(startDate.getTime()));
				ps.setTimestamp(2, new Timestamp(endDate.getTime()));
				ps.setString(3, port);
				ps.setString(4, ptid);
			}
			rs = ps.executeQuery();
			while (rs.next())
			{
				EventInfo event = new EventInfo();
				event.setRecordId(rs.getInt("RECORD_ID"));
				event.setEventId(rs.getString("EVENT_ID"));
				event.setOccurTime(rs.getTimestamp("OCCUR_TIME"));
				events.add(event);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(rs, ps);
		}
		return events;
	}
	
	/**
	 * Works like getEvents but with no time window or ordering, so rows come back in whatever
	 * order the database returns them.
	 */
	public List<EventInfo> getEventStatics(String port)
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<EventInfo> events = new ArrayList<EventInfo>();
		try
		{
			if (port.equals("All"))
			{
				ps = conn.prepareStatement(QUERY_STATIC_ALL);
			}
			else
			{
				ps = conn.prepareStatement(QUERY_STATIC);
				ps.setString(1, port);
			}
			rs = ps.executeQuery();
			while (rs.next())
			{
				EventInfo event = new EventInfo();
				event.setRecordId(rs.getInt("RECORD_ID"));
				event.setEventId(rs.getString("EVENT_ID"));
				event.setOccurTime(rs.getTimestamp("OCCUR_TIME"));
				events.add(event);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(rs, ps);
		}
		return events;
	}
	
	/**
	 * Deletes records whose id is more than limitNum below the highest record id.
	 */
	public void limitRecord(int limitNum)
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = conn.prepareStatement(MAX_EVENT);
			rs = ps.executeQuery();
			if (rs.next())
			{
				int maxEventId = rs.getInt(1);
				// With a highest id of 1500 and limitNum 1000, minEventId is 500, so ids below 500
				// are deleted and 500 through 1500 are kept. With max 800 and limit 1000 the bound
				// is -200 and nothing is deleted. On an empty table MAX yields SQL NULL, which
				// getInt reads as 0, so nothing is deleted either.
				int minEventId = maxEventId - limitNum;
				if (minEventId > 0)
				{
					// The query and its result are closed before ps takes the delete, which finally closes.
					close(rs, ps);
					ps = conn.prepareStatement(LIMIT_EVENT);
					ps.setInt(1, minEventId);
					ps.executeUpdate();
					conn.commit();
				}
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(rs, ps);
		}
	}
}
