package cn.com.sellato.communicate;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Text commands over an already opened serial port: each command goes out with a CR, and the reply
 * is read up to its CR.
 */
public class SerialPortHandler implements CommunicateHandlerInterface {
	private static final Logger logger = Logger.getLogger(SerialPortHandler.class);

	/** How long a reply may take to arrive, in milliseconds. */
	private static final long REPLY_TIMEOUT = 1500;

	protected CommPortIdentifier _portId;

	protected SerialPort _port;

	public SerialPortHandler(CommPortIdentifier portId, SerialPort port) {
		_portId = portId;
		_port = port;
		try {
			_port.enableReceiveTimeout(100);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Writes command and CR, then returns the reply without its CR, or "" when no CR comes within
	 * the timeout; without isResponse it returns "" at once. Bytes left from an earlier late reply
	 * are dropped first.
	 */
	public synchronized String excuteCommand(String command, boolean isResponse) throws IOException {
		InputStream in = _port.getInputStream();
		OutputStream out = _port.getOutputStream();
		while (in.available() > 0) {
			in.read();
		}
		out.write((command + "\r").getBytes("US-ASCII"));
		out.flush();
		if (!isResponse) {
			return "";
		}
		StringBuilder reply = new StringBuilder();
		long deadline = System.currentTimeMillis() + REPLY_TIMEOUT;
		while (System.currentTimeMillis() < deadline) {
			int b = in.read();
			if (b == '\r') {
				return reply.toString();
			}
			if (b >= 0) {
				reply.append((char) b);
			}
		}
		return "";
	}

	/**
	 * Sends command without waiting for a reply.
	 */
	public String excuteSimpleCommand(String command) throws IOException {
		return excuteCommand(command, false);
	}

	/**
	 * Keeps the part after the last "/": "/dev/ttyS0" becomes "ttyS0", while "COM3" stays unchanged.
	 */
	public String getDeviceName() {
		String portName = _portId.getName();
		int index = portName.lastIndexOf("/");
		if (index > 0) {
			portName = portName.substring(index + 1, portName.length());
		}
		return portName;
	}

	public void close() {
		_port.close();
	}

	/**
	 * The text protocol has no CRC or checksum: nothing to set.
	 */
	public void setCrcCheck(boolean crcCheck) {
	}

	public void setCheckSum(boolean checkSum) {
	}
}
