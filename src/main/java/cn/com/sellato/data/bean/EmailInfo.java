/*
 * Mail settings with non-null defaults, empty strings and port 25, so a fresh instance can be read
 * without null checks; the setters store values as given, null included.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Mail settings, wrapped from the EmailInfo.* keys.
 */
public class EmailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String smtpServer = "";
	/**
	 * 25 is the standard SMTP port; this default does not change when ssl is set to true.
	 */
	private int smtpPort = 25;
	/**
	 * needAuth and ssl both default to false.
	 */
	private boolean needAuth;
	private boolean ssl;
	private String account = "";
	private String password = "";
	private String sender = "";
	/**
	 * receivers is one string; any separator between several addresses is left to the code that
	 * reads it.
	 */
	private String receivers = "";

	public String getSmtpServer() {
		return smtpServer;
	}

	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}

	public int getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(int smtpPort) {
		this.smtpPort = smtpPort;
	}

	public boolean isNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public boolean isSsl() {
		return ssl;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}
}
