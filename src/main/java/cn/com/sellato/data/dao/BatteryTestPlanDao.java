/*
 * Stores, lists and deletes battery test plans in BATTERY_TEST_PLAN on the connection DBManager
 * shares. Each writing method commits itself, as DBManager turns auto-commit off. Each method
 * prints and swallows an SQLException, so a failure shows only as an unchanged plan, a shorter
 * list or no deletion.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.TestPlan;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Battery test plans, in the manner of PowerPlanDao.
 */
public class BatteryTestPlanDao extends BaseDao {

	private static final String INSERT_SQL = "INSERT INTO BATTERY_TEST_PLAN(CYCLE1,OPERATION,DELAY_MINUTE,PLAN_DATE,PLAN_TIME,PLAN_WEEK,PLAN_MONTH,PORTS) VALUES(?,?,?,?,?,?,?,?)";

	private static final String SELECT = "SELECT * FROM BATTERY_TEST_PLAN";

	private static final String REMOVE = "DELETE FROM BATTERY_TEST_PLAN WHERE PLAN_ID=?";

	/**
	 * @return the plan, carrying its new id
	 */
	public TestPlan addBatteryTestPlan(TestPlan plan) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// RETURN_GENERATED_KEYS lets the PLAN_ID the database assigns be read back after the
			// insert.
			ps = conn.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, plan.getCycle());
			ps.setString(2, plan.getOperation());
			ps.setInt(3, plan.getDelayMinute());
			// only a once plan needs its date
			if (plan.getPlanDate() == null) {
				ps.setNull(4, Types.DATE);
			} else {
				ps.setDate(4, new Date(plan.getPlanDate().getTime()));
			}
			// The plan time is required: a null one throws a NullPointerException, which the
			// SQLException handler does not catch.
			ps.setTimestamp(5, new Timestamp(plan.getPlanTime().getTime()));
			ps.setInt(6, plan.getPlanWeek());
			ps.setInt(7, plan.getPlanMonth());
			ps.setString(8, plan.getPorts());
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// When no key comes back, the plan keeps the id it had.
			if (rs.next()) {
				plan.setPlanId(rs.getInt(1));
			}
			// Without this commit the row would stay in the open transaction of the shared
			// connection.
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(rs, ps);
		}
		return plan;
	}

	public ArrayList<TestPlan> getBatteryTestPlans() {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList<TestPlan> plans = new ArrayList<TestPlan>();
		try {
			ps = conn.prepareStatement(SELECT);
			rs = ps.executeQuery();
			// Rows come in whatever order the database returns, as the query has no ORDER BY; a
			// NULL PLAN_DATE comes back as null and a NULL number as 0.
			while (rs.next()) {
				TestPlan plan = new TestPlan();
				plan.setPlanId(rs.getInt("PLAN_ID"));
				plan.setCycle(rs.getString("CYCLE1"));
				plan.setOperation(rs.getString("OPERATION"));
				plan.setDelayMinute(rs.getInt("DELAY_MINUTE"));
				plan.setPlanDate(rs.getDate("PLAN_DATE"));
				plan.setPlanTime(rs.getTimestamp("PLAN_TIME"));
				plan.setPlanWeek(rs.getInt("PLAN_WEEK"));
				plan.setPlanMonth(rs.getInt("PLAN_MONTH"));
				plan.setPorts(rs.getString("PORTS"));
				plans.add(plan);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(rs, ps);
		}
		return plans;
	}

	public void removeBatteryTestPlan(int planId) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(REMOVE);
			ps.setInt(1, planId);
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(ps);
		}
	}
}
