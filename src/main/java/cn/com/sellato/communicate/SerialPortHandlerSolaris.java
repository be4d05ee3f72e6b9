package cn.com.sellato.communicate;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

/**
 * The serial handler CommConnector picks on Solaris; it works as SerialPortHandler does.
 */
public class SerialPortHandlerSolaris extends SerialPortHandler {

	public SerialPortHandlerSolaris(CommPortIdentifier portId, SerialPort port) {
		super(portId, port);
	}
}
