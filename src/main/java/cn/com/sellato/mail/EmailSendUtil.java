package cn.com.sellato.mail;

import cn.com.sellato.data.bean.EmailInfo;

import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * Sends one mail through SendMail with the server, port, TLS, login and sender of an EmailInfo.
 */
public class EmailSendUtil {
	private final static Logger logger = Logger.getLogger(EmailSendUtil.class);

	private EmailInfo info;

	public EmailSendUtil(EmailInfo info) {
		this.info = info;
	}

	/**
	 * @param to	one address or several, comma separated
	 * @return true when the server took the mail
	 */
	public boolean sendMail(String to, String subject, String content) {
		try {
			SendMail mail = new SendMail(info.getSmtpServer(), info.getSmtpPort(), info.isSsl());
			mail.setNeedAuth(info.isNeedAuth());
			// without a login no name is passed, else the SMTP transport would try to log in
			if (info.isNeedAuth()) {
				mail.setNamePass(info.getAccount(), info.getPassword());
			} else {
				mail.setNamePass(null, null);
			}
			mail.setFrom(info.getSender());
			mail.setTo(to);
			mail.setSubject(subject);
			mail.setBody(content);
			// SendMail's settings are the system properties: STARTTLS then trusts the certificates
			// InstallCert stored, once there are any.
			SSLSocketFactory factory = InstallCert.getSocketFactory();
			if (factory != null) {
				System.getProperties().put("mail.smtp.ssl.socketFactory", factory);
			}
			mail.sendout();
			return true;
		} catch (Exception e) {
			logger.error("send mail failed: " + e.getMessage());
			return false;
		}
	}
}
