/*
 * Stores, lists and deletes power plans in the POWER_PLAN table. Each method takes its connection
 * from DBManager and releases only its statement and results through BaseDao's close. Inserts and
 * deletes commit explicitly. SQL errors are printed and swallowed, so a failure shows up as a plan
 * without a new id, an empty list, or no deletion.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.PowerPlan;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

public class PowerPlanDao extends BaseDao {
	
	/**
	 * PLAN_ID is not listed, so the database generates it and addPowerPlan reads it back.
	 */
	private static final String INSERT_SQL = "INSERT INTO POWER_PLAN(CYCLE1,ON_DATE,OFF_DATE,ON_WEEK,OFF_WEEK,ON_MONTH,OFF_MONTH,ON_TIME,OFF_TIME,PORTS) VALUES(?,?,?,?,?,?,?,?,?,?)";
	
	private static final String SELECT = "SELECT * FROM POWER_PLAN";
	
	private static final String REMOVE = "DELETE FROM POWER_PLAN WHERE PLAN_ID=?";

	/**
	 * add a power plan
	 * @param plan PowerPlan
	 */
	public PowerPlan addPowerPlan(PowerPlan plan)
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			// RETURN_GENERATED_KEYS lets the new PLAN_ID be read after the insert. onDate,
			// offDate, onTime and offTime must be non-null, because only SQLException is caught.
			ps = conn.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, plan.getCycle());
			ps.setDate(2, new Date(plan.getOnDate().getTime()));
			ps.setDate(3, new Date(plan.getOffDate().getTime()));
			ps.setInt(4, plan.getOnWeek());
			ps.setInt(5,plan.getOffWeek());
			ps.setInt(6, plan.getOnMonth());
			ps.setInt(7, plan.getOffMonth());
			ps.setTimestamp(8, new Timestamp(plan.getOnTime().getTime()));
			ps.setTimestamp(9,new Timestamp(plan.getOffTime().getTime()));
			ps.setString(10, plan.getPorts());
			ps.executeUpdate();
			// The generated key is written into the same plan object that is returned. If no key
			// comes back, planId keeps whatever value it had.
			rs = ps.getGeneratedKeys();
			if (rs.next()) {
				plan.setPlanId(rs.getInt(1));
			}
			conn.commit();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(rs, ps);
		}
		return plan;
	}
	
	/**
	 * get Power Plans
	 * @return ArrayList<PowerPlan>
	 */
	public ArrayList<PowerPlan> getPowerPlans()
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList<PowerPlan> plans = new ArrayList<PowerPlan>();
		try
		{
			ps = conn.prepareStatement(SELECT);
			rs = ps.executeQuery();
			while (rs.next())
			{
				// Every column is copied, including PLAN_ID, so a listed plan can be passed
				// straight to removePowerPlan.
				PowerPlan plan = new PowerPlan();
				plan.setCycle(rs.getString("CYCLE1"));
				plan.setOffDate(rs.getDate("OFF_DATE"));
				plan.setOffMonth(rs.getInt("OFF_MONTH"));
				plan.setOffTime(rs.getTimestamp("OFF_TIME"));
				plan.setOffWeek(rs.getInt("OFF_WEEK"));
				plan.setOnDate(rs.getDate("ON_DATE"));
				plan.setOnMonth(rs.getInt("ON_MONTH"));
				plan.setOnTime(rs.getTimestamp("ON_TIME"));
				plan.setOnWeek(rs.getInt("ON_WEEK"));
				plan.setPorts(rs.getString("PORTS"));
				plan.setPlanId(rs.getInt("PLAN_ID"));
				plans.add(plan);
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
		return plans;
	}
	
	/**
	 * remove a power plan
	 * @param planId int
	 */
	public void removePowerPlan(int planId)
	{
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try
		{
			// An id that matches no row deletes nothing and raises no error.
			ps = conn.prepareStatement(REMOVE);
			ps.setInt(1, planId);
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
}
