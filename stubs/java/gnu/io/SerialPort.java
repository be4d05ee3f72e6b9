/* Stand-in for the RXTX serial API (gnu.io): a serial port's line settings, over jSerialComm. */
package gnu.io;

import java.util.TooManyListenersException;

/**
 * An RXTX-style serial port that passes line settings and flow control to jSerialComm and keeps
 * the values set for its getters.
 */
public class SerialPort extends CommPort {
	public static final int DATABITS_5 = 5;
	public static final int DATABITS_6 = 6;
	public static final int DATABITS_7 = 7;
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;
	public static final int STOPBITS_1_5 = 3;
	/** The same numbers as jSerialComm's parities. */
	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;
	public static final int PARITY_MARK = 3;
	public static final int PARITY_SPACE = 4;
	/** Other modes are the bits RTSCTS_IN 1, RTSCTS_OUT 2, XONXOFF_IN 4, XONXOFF_OUT 8. */
	public static final int FLOWCONTROL_NONE = 0;

	private int baudRate = 9600, dataBits = DATABITS_8, stopBits = STOPBITS_1, parity = PARITY_NONE,
			flowControl = FLOWCONTROL_NONE;

	private SerialPortEventListener listener;

	SerialPort(CommPortIdentifier identifier, com.fazecast.jSerialComm.SerialPort port) {
		super(identifier, port);
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		int stop = stopBits == STOPBITS_1 ? com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT
				: stopBits == STOPBITS_2 ? com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS
				: com.fazecast.jSerialComm.SerialPort.ONE_POINT_FIVE_STOP_BITS;
		if (dataBits < DATABITS_5 || dataBits > DATABITS_8 || stopBits < STOPBITS_1 || stopBits > STOPBITS_1_5
				|| parity < PARITY_NONE || parity > PARITY_SPACE
				|| !port.setComPortParameters(baudRate, dataBits, stop, parity)) {
			throw new UnsupportedCommOperationException(getName() + ": unsupported line settings");
		}
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public int getDataBits() {
		return dataBits;
	}

	public int getStopBits() {
		return stopBits;
	}

	public int getParity() {
		return parity;
	}

	public void setFlowControlMode(int mode) throws UnsupportedCommOperationException {
		int flow = ((mode & 1) != 0 ? com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_RTS_ENABLED : 0)
				| ((mode & 2) != 0 ? com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_CTS_ENABLED : 0)
				| ((mode & 4) != 0 ? com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED : 0)
				| ((mode & 8) != 0 ? com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED : 0);
		if (!port.setFlowControl(flow)) {
			throw new UnsupportedCommOperationException(getName() + ": unsupported flow control");
		}
		flowControl = mode;
	}

	public int getFlowControlMode() {
		return flowControl;
	}

	/** One listener per port, as in RXTX. */
	public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
		if (this.listener != null) {
			throw new TooManyListenersException();
		}
		// Kept only to refuse a second listener: nothing here delivers events to it, unlike RXTX,
		// which calls it from a monitor thread.
		this.listener = listener;
	}

	/** Break interrupts are not reported by this stand-in: no event reaches the listener. */
	public void notifyOnBreakInterrupt(boolean enable) {
	}
}
