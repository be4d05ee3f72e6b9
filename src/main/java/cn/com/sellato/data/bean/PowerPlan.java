/*
 * Describes one scheduled power plan as a mutable bean: an id, a cycle string, on/off pairs for a
 * calendar date, a weekday number, a day of month and a time of day, plus the ports it covers. The
 * class does not tie the cycle value to which pair applies and checks nothing, so any combination
 * can be stored.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A power plan: the UPS output goes off at the off date/week/month day and time and comes back at the on ones.
 */
public class PowerPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private int planId;
	private String cycle;
	/**
	 * Date values are stored and returned by reference, so mutating a passed Date later also
	 * changes this plan.
	 */
	private Date onDate;
	private Date offDate;
	/**
	 * Unset week and month fields read as 0, not as a missing value.
	 */
	private int onWeek;
	private int offWeek;
	private int onMonth;
	private int offMonth;
	private Date onTime;
	private Date offTime;
	private String ports;

	public int getPlanId() {
		return planId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public Date getOnDate() {
		return onDate;
	}

	public void setOnDate(Date onDate) {
		this.onDate = onDate;
	}

	public Date getOffDate() {
		return offDate;
	}

	public void setOffDate(Date offDate) {
		this.offDate = offDate;
	}

	public int getOnWeek() {
		return onWeek;
	}

	public void setOnWeek(int onWeek) {
		this.onWeek = onWeek;
	}

	public int getOffWeek() {
		return offWeek;
	}

	public void setOffWeek(int offWeek) {
		this.offWeek = offWeek;
	}

	public int getOnMonth() {
		return onMonth;
	}

	public void setOnMonth(int onMonth) {
		this.onMonth = onMonth;
	}

	public int getOffMonth() {
		return offMonth;
	}

	public void setOffMonth(int offMonth) {
		this.offMonth = offMonth;
	}

	public Date getOnTime() {
		return onTime;
	}

	public void setOnTime(Date onTime) {
		this.onTime = onTime;
	}

	public Date getOffTime() {
		return offTime;
	}

	public void setOffTime(Date offTime) {
		this.offTime = offTime;
	}

	public String getPorts() {
		return ports;
	}

	public void setPorts(String ports) {
		this.ports = ports;
	}
}
