/*
 * Counts for one event together with its names and types in several languages. Every field is set
 * by callers, and change is the only value derived here, only when calChange runs. Nothing keeps
 * the counts consistent, such as today staying at or below thisWeek, or change matching the
 * periods after a later set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Counts of one event: over periods A and B and their change, and per day, week, month and year.
 */
public class EventStatis implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is null until set and is not checked against anything here.
	 */
	private String id;
	/**
	 * name and type carry no language prefix; like the prefixed pairs below, they are null until
	 * set and never fall back to one another.
	 */
	private String name;
	private String type;
	private String twName;
	private String twType;
	private String enName;
	private String enType;
	private String frName;
	private String frType;
	private String deName;
	private String deType;
	private String itName;
	private String itType;
	private String plName;
	private String plType;
	private String ptName;
	private String ptType;
	private String rusName;
	private String rusType;
	private String spName;
	private String spType;
	private String ukrName;
	private String ukrType;
	private String turName;
	private String turType;
	private String csName;
	private String csType;
	/**
	 * The bounds of periods A and B are chosen by the caller; only their counts are kept.
	 */
	private int periodA;
	private int periodB;
	/**
	 * Stored rather than computed on read: it holds whatever calChange or setChange last wrote,
	 * and 0 at first.
	 */
	private int change;
	/**
	 * Each pair holds the current and the previous day, week, month or year as set by the caller;
	 * all start at 0 and accept any int, negatives included.
	 */
	private int today;
	private int yesterday;
	private int thisWeek;
	private int lastWeek;
	private int thisMonth;
	private int lastMonth;
	private int thisYear;
	private int lastYear;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTwName() {
		return twName;
	}

	public void setTwName(String twName) {
		this.twName = twName;
	}

	public String getTwType() {
		return twType;
	}

	public void setTwType(String twType) {
		this.twType = twType;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getEnType() {
		return enType;
	}

	public void setEnType(String enType) {
		this.enType = enType;
	}

	public String getFrName() {
		return frName;
	}

	public void setFrName(String frName) {
		this.frName = frName;
	}

	public String getFrType() {
		return frType;
	}

	public void setFrType(String frType) {
		this.frType = frType;
	}

	public String getDeName() {
		return deName;
	}

	public void setDeName(String deName) {
		this.deName = deName;
	}

	public String getDeType() {
		return deType;
	}

	public void setDeType(String deType) {
		this.deType = deType;
	}

	public String getItName() {
		return itName;
	}

	public void setItName(String itName) {
		this.itName = itName;
	}

	public String getItType() {
		return itType;
	}

	public void setItType(String itType) {
		this.itType = itType;
	}

	public String getPlName() {
		return plName;
	}

	public void setPlName(String plName) {
		this.plName = plName;
	}

	public String getPlType() {
		return plType;
	}

	public void setPlType(String plType) {
		this.plType = plType;
	}

	public String getPtName() {
		return ptName;
	}

	public void setPtName(String ptName) {
		this.ptName = ptName;
	}

	public String getPtType() {
		return ptType;
	}

	public void setPtType(String ptType) {
		this.ptType = ptType;
	}

	public String getRusName() {
		return rusName;
	}

	public void setRusName(String rusName) {
		this.rusName = rusName;
	}

	public String getRusType() {
		return rusType;
	}

	public void setRusType(String rusType) {
		this.rusType = rusType;
	}

	public String getSpName() {
		return spName;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public String getSpType() {
		return spType;
	}

	public void setSpType(String spType) {
		this.spType = spType;
	}

	public String getUkrName() {
		return ukrName;
	}

	public void setUkrName(String ukrName) {
		this.ukrName = ukrName;
	}

	public String getUkrType() {
		return ukrType;
	}

	public void setUkrType(String ukrType) {
		this.ukrType = ukrType;
	}

	public String getTurName() {
		return turName;
	}

	public void setTurName(String turName) {
		this.turName = turName;
	}

	public String getTurType() {
		return turType;
	}

	public void setTurType(String turType) {
		this.turType = turType;
	}

	public String getCsName() {
		return csName;
	}

	public void setCsName(String csName) {
		this.csName = csName;
	}

	public String getCsType() {
		return csType;
	}

	public void setCsType(String csType) {
		this.csType = csType;
	}

	public int getPeriodA() {
		return periodA;
	}

	/**
	 * Does not update change; call calChange after both periods are set, or change stays stale.
	 */
	public void setPeriodA(int periodA) {
		this.periodA = periodA;
	}

	public int getPeriodB() {
		return periodB;
	}

	/**
	 * The same holds for period B: with A 5 and B 8, calChange gives 3, and a later setPeriodB(10)
	 * leaves change at 3 until calChange runs again.
	 */
	public void setPeriodB(int periodB) {
		this.periodB = periodB;
	}

	public int getChange() {
		return change;
	}

	/**
	 * Overwrites any value calChange produced; a later calChange overwrites this one in turn.
	 */
	public void setChange(int change) {
		this.change = change;
	}

	/**
	 * today and the other calendar counts do not feed into periodA, periodB or change.
	 */
	public int getToday() {
		return today;
	}

	public void setToday(int today) {
		this.today = today;
	}

	public int getYesterday() {
		return yesterday;
	}

	public void setYesterday(int yesterday) {
		this.yesterday = yesterday;
	}

	public int getThisWeek() {
		return thisWeek;
	}

	public void setThisWeek(int thisWeek) {
		this.thisWeek = thisWeek;
	}

	public int getLastWeek() {
		return lastWeek;
	}

	public void setLastWeek(int lastWeek) {
		this.lastWeek = lastWeek;
	}

	public int getThisMonth() {
		return thisMonth;
	}

	public void setThisMonth(int thisMonth) {
		this.thisMonth = thisMonth;
	}

	public int getLastMonth() {
		return lastMonth;
	}

	public void setLastMonth(int lastMonth) {
		this.lastMonth = lastMonth;
	}

	public int getThisYear() {
		return thisYear;
	}

	public void setThisYear(int thisYear) {
		this.thisYear = thisYear;
	}

	public int getLastYear() {
		return lastYear;
	}

	/**
	 * setLastYear stores the value as is, like the other count setters; no count is derived from
	 * another.
	 */
	public void setLastYear(int lastYear) {
		this.lastYear = lastYear;
	}

	/**
	 * Sets the change from period A to period B.
	 */
	public void calChange() {
		// B minus A, so a drop is negative: A 8 and B 2 give -6, and equal counts give 0. The int
		// subtraction wraps on overflow, so B at Integer.MIN_VALUE minus A 1 gives
		// Integer.MAX_VALUE.
		change = periodB - periodA;
	}
}
