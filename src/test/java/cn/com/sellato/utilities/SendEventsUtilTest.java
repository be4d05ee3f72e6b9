/*
 * Sends event notices through a local GreenMail SMTP server on a free port and a simulated serial
 * modem, with the mail and SMS settings pointed at them. EventConfigDao turns on mail for event
 * 3021 and SMS for 3022, and EventsHandler raises each in turn. The test expects one mail per
 * receiver with the port name in the body, exactly one SMS line in the modem log, and no extra
 * mail from the SMS event.
 */
package cn.com.sellato.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.TestHome;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.SimLine;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;

public class SendEventsUtilTest {

	/** Jobs 1 and 2 for events: an event set to mail mails the receivers, one set to SMS texts the numbers. */
	@Test
	public void eventsAreMailedOrTextedAsConfigured() throws Exception {
		TestHome.create();
		// Port 0 with dynamicPort lets the server take a free port, which is read back into the
		// settings below.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		smtp.start();
		SimLine modem = new SimLine("modem", "modem", "9600");
		try {
			PropertiesUtils.updateProperty("EmailInfo.smtpPort", "" + smtp.getSmtp().getPort());
			PropertiesUtils.updateProperty("EmailInfo.receivers", "a@localhost,b@localhost");
			PropertiesUtils.updateProperty("SmsInfo.comPort", modem.port);
			PropertiesUtils.updateProperty("SmsInfo.mobileNums", "5550001");
			EventConfigDao dao = new EventConfigDao();
			// Both configs are changed and written back with setEventConfig before any event is
			// raised, so the handler sees the new methods.
			EletricEvent mailed = dao.getEventConfigById("3021"), texted = dao.getEventConfigById("3022");
			mailed.setEmailMethod(true);
			texted.setSmsMethod(true);
			dao.setEventConfig(mailed);
			dao.setEventConfig(texted);

			EventsHandler.handleEvent("COM9", "3021", "P00", false);
			// The count is two because two receivers are configured. The await keeps polling,
			// because delivery happens after handleEvent returns.
			assertTrue(TestHome.await(() -> smtp.getReceivedMessages().length == 2, 10));
			assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("[COM9]"));
			EventsHandler.handleEvent("COM9", "3022", "P00", false);
			assertTrue(modem.log(), TestHome.await(() -> modem.log().contains("SMS to 5550001: [COM9]"), 20));
			// Splitting on "SMS to" gives one more part than there are matches. For example, one
			// SMS gives 2 parts, so the count is 1.
			assertEquals(1, modem.log().split("SMS to").length - 1);
			// The count is still 2, so event 3022 sent no mail of its own.
			assertEquals(2, smtp.getReceivedMessages().length);
		} finally {
			// Both are shut down even when an assertion fails, which frees the port and the modem
			// line.
			modem.close();
			smtp.stop();
		}
	}
}
