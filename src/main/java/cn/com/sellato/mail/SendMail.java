/*
 * Builds an HTML email and sends it over SMTP with JavaMail. The constructor writes the host and
 * STARTTLS settings into props, then creates the message and an empty multipart. The setters then
 * fill in the subject, sender, recipients and body parts. sendout attaches the multipart, opens a
 * fresh session from the same props, and connects with the stored port and credentials. It sends
 * to every recipient and then closes the connection. props is the JVM's system properties object,
 * so these settings are visible to other instances and other code in the same JVM.
 */
package cn.com.sellato.mail;

import com.sun.net.ssl.internal.ssl.Provider;

import java.security.Security;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

public class SendMail {
    private final static Logger logger = Logger.getLogger(SendMail.class);
    private MimeMessage mimeMsg;
    private String username = "";
    private String password = "";
    /**
     * Used only by transport.connect; the port is never written into props.
     */
    private int port = 25;
    private Session session;
    private Properties props;
    private Multipart mp;

    public SendMail(String smtp, int port, boolean ssl) {
        setSmtpHostPort(smtp, port, ssl);
        createMimeMessage();
    }

    public void setSmtpHostPort(String hostName, int port, boolean ssl) {
        logger.info("设置系统属性：mail.smtp.host = " + hostName);
        if (props == null)
            props = System.getProperties();
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", hostName);
        // A port of 0 keeps the current value, which is 25 unless set before.
        if(port!=0)
            this.port=port;
        props.put("mail.smtp.starttls.enable", ssl + "");
    }

    public void createMimeMessage() {
        logger.info("准备获取邮件会话对象！");
        // getDefaultInstance returns the JVM-wide default session, which only the message uses.
        // Sending goes through the new session built in sendout.
        session = Session.getDefaultInstance(props, null);
        logger.info("准备创建MIME邮件对象！");
        mimeMsg = new MimeMessage(session);
        // Body parts are only ever appended, so calling setBody twice gives a message with two
        // parts.
        mp = new MimeMultipart();
    }

    /**
     * Only writes props. It still takes effect when called after the constructor, because sendout
     * builds its session from props.
     */
    public void setNeedAuth(boolean need) {
        logger.info("设置smtp身份认证：mail.smtp.auth = " + need);
        if (props == null)
            props = System.getProperties();
        if (need) {
            props.put("mail.smtp.auth", "true");
        } else {
            props.put("mail.smtp.auth", "false");
        }
    }

    public void setNamePass(String name, String pass) {
        username = name;
        password = pass;
    }

    public void setSubject(String mailSubject) throws MessagingException {
        logger.info("设置邮件主题！");
        mimeMsg.setSubject(mailSubject);
    }

    public void setBody(String mailBody) throws MessagingException{
	    BodyPart bp = new MimeBodyPart();
	    // Concatenating with "" turns a null body into the text "null" rather than throwing.
	    bp.setContent(""+mailBody, "text/html;charset=UTF-8");
	    mp.addBodyPart(bp);
    }

    public void addFileAffix(String filename) throws  MessagingException{

        logger.info("增加邮件附件：" + filename);
        BodyPart bp = new MimeBodyPart();
        mp.addBodyPart(bp);
    }

    public void setFrom(String from) throws AddressException, MessagingException {
        logger.info("设置发信人！");
        mimeMsg.setFrom(new InternetAddress(from));
    }

    public void setTo(String to) throws AddressException, MessagingException {
        // InternetAddress.parse accepts a comma-separated list, and each call replaces the TO
        // recipients set earlier.
        if(to == null)throw new MessagingException();
        mimeMsg.setRecipients(Message.RecipientType.TO,InternetAddress.parse(to));
    }

    public void setCopyTo(String copyto) throws AddressException, MessagingException{
        if(copyto == null)throw new MessagingException();
        mimeMsg.setRecipients(Message.RecipientType.CC,InternetAddress.parse(copyto));
    }

    public void sendout() throws MessagingException{
        mimeMsg.setContent(mp);
        mimeMsg.saveChanges();
        logger.info("正在发送邮件....");
        // Security.addProvider does nothing when a provider with the same name is already
        // installed, so repeated sends do not stack providers.
        Security.addProvider(new Provider());
        Session mailSession = Session.getInstance(props, null);
        // debug output would include the SMTP login exchange
        mailSession.setDebug(false);
        Transport transport = mailSession.getTransport("smtp");
        try {
            // The host is read back from props, so this is the value last given to
            // setSmtpHostPort.
            transport.connect((String) props.get("mail.smtp.host"), port, username, password);
            // getAllRecipients covers both the TO and the CC addresses.
            transport.sendMessage(mimeMsg, mimeMsg.getAllRecipients());
            logger.info("发送邮件成功！");
        } finally {
            // closed also when connect or sendMessage throws
            transport.close();
        }
    }
}
