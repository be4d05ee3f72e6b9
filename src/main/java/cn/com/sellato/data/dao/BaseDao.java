package cn.com.sellato.data.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Closes a DAO's own statements and result sets; the shared connection stays open.
 */
public class BaseDao {

	protected void close(ResultSet rs, PreparedStatement ps) {
		try {
			if (rs != null) rs.close();
		} catch (Exception e) {
		}
		close(ps);
	}

	protected void close(PreparedStatement ps) {
		try {
			if (ps != null) ps.close();
		} catch (Exception e) {
		}
	}
}
