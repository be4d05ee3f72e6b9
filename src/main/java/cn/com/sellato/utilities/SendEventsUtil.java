package cn.com.sellato.utilities;

import cn.com.voltronic.util.DateUtils;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.mail.EmailSendUtil;
import cn.com.sellato.modem.ModemAdapter;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Sends one event by mail to the receivers of EmailInfo and by SMS to the numbers of SmsInfo, each
 * when the event's configuration asks for it.
 */
public class SendEventsUtil extends Thread {
	private final static Logger logger = Logger.getLogger(SendEventsUtil.class);

	private String portName;
	private String type;
	private String name;
	private EletricEvent eventConfig;

	/**
	 * type and name come in the configured language already, so the GlobalConfig is not read again.
	 */
	public SendEventsUtil(String portName, String type, String name, EletricEvent eventConfig,
			GlobalConfig globalConfig) {
		this.portName = portName;
		this.type = type;
		this.name = name;
		this.eventConfig = eventConfig;
	}

	public void run() {
		String text = "[" + (portName == null ? "" : portName) + "] [" + DateUtils.getFormatTimestamp(new Date())
				+ "] [" + type + "] " + name;
		if (eventConfig.isEmailMethod()) {
			EmailInfo info = new EmailInfo();
			PropertiesUtils.wrapProperties(info);
			boolean sent = new EmailSendUtil(info).sendMail(info.getReceivers(), MyConstants.VIEWPOWER_NAME + " " + type,
					text);
			logger.info("event mail " + (sent ? "sent: " : "failed: ") + text);
		}
		if (eventConfig.isSmsMethod()) {
			try {
				SmsInfo info = new SmsInfo();
				PropertiesUtils.wrapProperties(info);
				ModemAdapter adapter = new ModemAdapter(info.getComPort(), Integer.parseInt(info.getBit()),
						info.getMobileNums().split(","), text);
				logger.info("event SMS " + (adapter.startSend() ? "sent: " : "failed: ") + text);
			} catch (Exception e) {
				logger.error("event SMS failed: " + e.getMessage());
			}
		}
	}
}
