/*
 * Record of one event occurrence: its record id, event id, time and level, plus a name and a type
 * for each of several languages. Every value is set and read on its own with no checks, and no
 * getter falls back from a missing language to another, so a translation that was never set reads
 * null.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A recorded event with its definition's level and per-language names and types.
 */
public class EventInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * recordId is 0 until set, the same as a stored record whose id is 0.
	 */
	private int recordId;
	private String eventId;
	private Date occurTime;
	private String level;
	/**
	 * name and type carry no language prefix; the shown code neither says which language they hold
	 * nor fills them from the prefixed fields.
	 */
	private String name;
	private String type;
	/**
	 * Each language has its own name and type pair, set separately, so a language may have a name
	 * but no type.
	 */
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

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * Returns the stored Date itself, so a caller that modifies it changes this record too.
	 */
	public Date getOccurTime() {
		return occurTime;
	}

	/**
	 * Keeps the caller's Date rather than a copy; null is accepted.
	 */
	public void setOccurTime(Date occurTime) {
		this.occurTime = occurTime;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * level is free text; no range or fixed set of values is enforced here.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	/**
	 * No trimming or length check; the value is stored exactly as passed.
	 */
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

	/**
	 * Setting the English name leaves the unprefixed name untouched; the two are independent.
	 */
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

	/**
	 * Like every setter here, setUkrType accepts null and overwrites any earlier value.
	 */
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

	/**
	 * Returns null until setCsType is called; there is no default.
	 */
	public String getCsType() {
		return csType;
	}

	public void setCsType(String csType) {
		this.csType = csType;
	}
}
