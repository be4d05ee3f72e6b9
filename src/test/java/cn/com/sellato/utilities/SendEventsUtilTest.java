package cn.com.sellato.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.TestHome;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.modem.SimModem;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;

import org.junit.Test;

public class SendEventsUtilTest {

	/** Jobs 1 and 2 for events: the mail flag mails the receivers, the SMS flag texts the numbers. */
	@Test
	public void eachFlagSendsItsOwnWay() throws Exception {
		File home = TestHome.create();
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		smtp.start();
		SimModem modem = new SimModem(home, true);
		try {
			PropertiesUtils.updateProperty("EmailInfo.smtpPort", "" + smtp.getSmtp().getPort());
			PropertiesUtils.updateProperty("EmailInfo.receivers", "a@localhost,b@localhost");
			PropertiesUtils.updateProperty("SmsInfo.comPort", modem.port);
			PropertiesUtils.updateProperty("SmsInfo.mobileNums", "5550001");
			EletricEvent event = new EletricEvent();
			event.setEmailMethod(true);
			new SendEventsUtil("COM9", "Warning", "Utility fail", event, PropertiesUtils.getGlobalConfig()).run();
			assertEquals(2, smtp.getReceivedMessages().length);
			assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("[COM9]"));
			assertFalse(modem.log().contains("SMS to"));

			event.setEmailMethod(false);
			event.setSmsMethod(true);
			new SendEventsUtil("COM9", "Warning", "Utility fail", event, PropertiesUtils.getGlobalConfig()).run();
			assertEquals(2, smtp.getReceivedMessages().length);
			assertTrue(modem.log(), modem.log().contains("SMS to 5550001: [COM9]"));
		} finally {
			modem.close();
			smtp.stop();
		}
	}
}
