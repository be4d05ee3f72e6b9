/*
 * Describes one scheduled battery test as a mutable bean: an id, a cycle string, the test kind in
 * operation, one date, time of day, weekday number and day of month for when it runs, plus the
 * ports. Nothing is validated; int fields start at 0 and the rest at null.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A battery test plan: operation seconds, minutes (delayMinute minutes) or deep, run on the space-separated ports.
 */
public class TestPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private int planId;
	private String cycle;
	private String operation;
	/**
	 * Goes with the minutes operation; it is stored as given and is 0 until set.
	 */
	private int delayMinute;
	/**
	 * Dates are stored by reference, so changing a passed Date later changes this plan too.
	 */
	private Date planDate;
	private Date planTime;
	private int planWeek;
	private int planMonth;
	/**
	 * Stored as one raw string, not split or checked here.
	 */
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

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public int getDelayMinute() {
		return delayMinute;
	}

	public void setDelayMinute(int delayMinute) {
		this.delayMinute = delayMinute;
	}

	public Date getPlanDate() {
		return planDate;
	}

	public void setPlanDate(Date planDate) {
		this.planDate = planDate;
	}

	public Date getPlanTime() {
		return planTime;
	}

	public void setPlanTime(Date planTime) {
		this.planTime = planTime;
	}

	public int getPlanWeek() {
		return planWeek;
	}

	public void setPlanWeek(int planWeek) {
		this.planWeek = planWeek;
	}

	public int getPlanMonth() {
		return planMonth;
	}

	public void setPlanMonth(int planMonth) {
		this.planMonth = planMonth;
	}

	public String getPorts() {
		return ports;
	}

	public void setPorts(String ports) {
		this.ports = ports;
	}
}
