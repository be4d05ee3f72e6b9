/*
 * One event's handling switches, keyed by eventId: six independent flags with plain getters and
 * setters.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * How an event is handled: recorded, buzzer, broadcast, tray warning, email, SMS.
 */
public class EletricEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * eventId is null until set, and nothing here ties it to a known event.
	 */
	private String eventId;
	/**
	 * All six flags default to false, so a new instance turns every kind of handling off; any
	 * combination may be on and none implies another, for example email on with record off.
	 */
	private boolean recordMethod;
	private boolean buzzerMethod;
	private boolean broadcastMethod;
	private boolean warningMethod;
	private boolean emailMethod;
	private boolean smsMethod;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public boolean isRecordMethod() {
		return recordMethod;
	}

	public void setRecordMethod(boolean recordMethod) {
		this.recordMethod = recordMethod;
	}

	public boolean isBuzzerMethod() {
		return buzzerMethod;
	}

	public void setBuzzerMethod(boolean buzzerMethod) {
		this.buzzerMethod = buzzerMethod;
	}

	public boolean isBroadcastMethod() {
		return broadcastMethod;
	}

	public void setBroadcastMethod(boolean broadcastMethod) {
		this.broadcastMethod = broadcastMethod;
	}

	public boolean isWarningMethod() {
		return warningMethod;
	}

	public void setWarningMethod(boolean warningMethod) {
		this.warningMethod = warningMethod;
	}

	public boolean isEmailMethod() {
		return emailMethod;
	}

	public void setEmailMethod(boolean emailMethod) {
		this.emailMethod = emailMethod;
	}

	public boolean isSmsMethod() {
		return smsMethod;
	}

	public void setSmsMethod(boolean smsMethod) {
		this.smsMethod = smsMethod;
	}
}
