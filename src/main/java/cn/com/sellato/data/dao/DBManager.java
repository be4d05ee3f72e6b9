package cn.com.sellato.data.dao;

import cn.com.sellato.exception.EventsHandler;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * One shared connection to the embedded Derby database in the db folder under the working
 * directory, auto-commit off. On first use the tables of schema.sql are created when missing and
 * every event of xml/eletricEvents.xml gets a stored configuration.
 */
public class DBManager {

	private final static Logger logger = Logger.getLogger(DBManager.class);

	private static Connection conn;

	public static synchronized Connection getConnection() {
		if (conn == null) {
			try {
				// derby.jar registers its embedded driver with DriverManager itself
				String url = "jdbc:derby:" + System.getProperty("user.dir") + File.separator + "db;create=true";
				Connection c = DriverManager.getConnection(url);
				c.setAutoCommit(false);
				createTables(c);
				addEventConfigs(c);
				conn = c;
			} catch (Exception e) {
				logger.error("open database error", e);
			}
		}
		return conn;
	}

	private static void createTables(Connection c) throws Exception {
		InputStream in = DBManager.class.getResourceAsStream("/schema.sql");
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
		Statement st = c.createStatement();
		try {
			while (scanner.hasNext()) {
				String sql = scanner.next().trim();
				if (sql.equals("")) continue;
				try {
					st.executeUpdate(sql);
				} catch (SQLException e) {
					// X0Y32: the table is already there
					if (!"X0Y32".equals(e.getSQLState())) throw e;
				}
			}
			c.commit();
		} finally {
			st.close();
			scanner.close();
		}
	}

	/**
	 * EventsHandler reads an event's configuration without a null check, so every defined event
	 * gets one: record and tray warning on, the rest off.
	 */
	private static void addEventConfigs(Connection c) throws SQLException {
		Document document = EventsHandler.getDocument();
		if (document == null) return;
		Set<String> ids = new HashSet<String>();
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery("SELECT EVENT_ID FROM EVENT_CONFIG");
		while (rs.next()) {
			ids.add(rs.getString(1));
		}
		rs.close();
		st.close();
		PreparedStatement ps = c.prepareStatement(EventConfigDao.INSERT_SQL);
		List<Element> events = document.getRootElement().elements("event");
		for (Element event : events) {
			String id = event.attributeValue("id");
			if (ids.add(id)) {
				ps.setString(1, id);
				ps.setBoolean(2, true);
				ps.setBoolean(3, false);
				ps.setBoolean(4, false);
				ps.setBoolean(5, true);
				ps.setBoolean(6, false);
				ps.setBoolean(7, false);
				ps.executeUpdate();
			}
		}
		ps.close();
		c.commit();
	}
}
