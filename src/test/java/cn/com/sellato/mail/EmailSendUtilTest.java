/*
 * Runs an in-process GreenMail SMTP server on a free loopback port and points SystemService's
 * test-mail call at it. One delivery must arrive with the expected recipient and subject, and a
 * wrong password must report failure without delivering a second mail. The server is stopped in
 * finally, so a failed assertion does not leave the port open.
 */
package cn.com.sellato.mail;

import static org.junit.Assert.assertEquals;

import cn.com.sellato.TestHome;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.rmiclass.SystemService;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class EmailSendUtilTest {

	/** Job 1: the test mail reaches the SMTP server with login; a refused login gives failure. */
	@Test
	public void testMailConfigDelivers() throws Exception {
		TestHome.create();
		// Port 0 with dynamicPort lets the server take any free port; the real port is read back
		// through getSmtp().getPort().
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		smtp.start();
		// The login user is "ups" with "secret", which matches the account and password set on the
		// EmailInfo below.
		smtp.setUser("ups@localhost", "ups", "secret");
		try {
			EmailInfo info = new EmailInfo();
			info.setSmtpServer("127.0.0.1");
			info.setSmtpPort(smtp.getSmtp().getPort());
			info.setNeedAuth(true);
			info.setAccount("ups");
			info.setPassword("secret");
			info.setSender("ups@localhost");
			SystemService service = new SystemService();
			assertEquals("success", service.testMailConfig(info, "admin@localhost"));
			MimeMessage[] got = smtp.getReceivedMessages();
			assertEquals(1, got.length);
			assertEquals("admin@localhost", got[0].getAllRecipients()[0].toString());
			assertEquals(service.getCustomer() + " test mail.", got[0].getSubject());
			// GreenMail refuses this login, so testMailConfig reports failure and the
			// received-message count stays at one.
			info.setPassword("wrong");
			assertEquals("failure", service.testMailConfig(info, "admin@localhost"));
			assertEquals(1, smtp.getReceivedMessages().length);
		} finally {
			smtp.stop();
		}
	}
}
