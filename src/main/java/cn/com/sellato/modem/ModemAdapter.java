package cn.com.sellato.modem;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Sends a text message to each number through a GSM modem on a serial port, in the modem's text
 * mode (AT+CMGF=1, AT+CMGS).
 */
public class ModemAdapter {
	private final static Logger logger = Logger.getLogger(ModemAdapter.class);

	private String comPort;
	private int baud;
	private String[] destinations;
	private String message;
	private InputStream in;
	private OutputStream out;

	public ModemAdapter(String comPort, int baud, String[] destinations, String message) {
		this.comPort = comPort;
		this.baud = baud;
		this.destinations = destinations;
		this.message = message;
	}

	/**
	 * @return true when the modem took the message for every number
	 */
	public boolean startSend() {
		SerialPort port = null;
		try {
			port = (SerialPort) CommPortIdentifier.getPortIdentifier(comPort).open("ModemAdapter", 2000);
			port.setSerialPortParams(baud, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			port.enableReceiveTimeout(500);
			in = port.getInputStream();
			out = port.getOutputStream();
			if (!command("AT\r", "OK", 3000) || !command("AT+CMGF=1\r", "OK", 3000)) {
				return false;
			}
			for (String destination : destinations) {
				if (!command("AT+CMGS=\"" + destination.trim() + "\"\r", ">", 5000)
						|| !command(message + (char) 26, "OK", 30000)) {
					logger.error("SMS to " + destination + " failed");
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			logger.error("SMS on " + comPort + " failed: " + e.getMessage());
			return false;
		} finally {
			if (port != null) {
				port.close();
			}
		}
	}

	/**
	 * Writes the command and reads the answer until the expected prompt or line comes; false on an
	 * ERROR line or when nothing of the kind comes within the wait.
	 */
	private boolean command(String cmd, String expected, long wait) throws Exception {
		out.write(cmd.getBytes("ISO-8859-1"));
		out.flush();
		StringBuilder answer = new StringBuilder();
		int lineStart = 0;
		long end = System.currentTimeMillis() + wait;
		while (System.currentTimeMillis() < end) {
			int c = in.read();
			if (c < 0) {
				continue;
			}
			answer.append((char) c);
			if (">".equals(expected) && c == '>') {
				return true;
			}
			if (c == '\n') {
				String line = answer.substring(lineStart).trim();
				lineStart = answer.length();
				if (line.equals(expected)) {
					return true;
				}
				if (line.startsWith("ERROR") || line.startsWith("+CMS ERROR") || line.startsWith("+CME ERROR")) {
					break;
				}
			}
		}
		logger.warn("modem answered \"" + answer.toString().trim() + "\" to " + cmd.trim());
		return false;
	}
}
