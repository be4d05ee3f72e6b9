/*
 * Stand-in for the RXTX serial API (gnu.io): the list of ports and their opening, handed to jSerialComm.
 * As RXTX does, the ports are exactly those named in -Dgnu.io.rxtx.SerialPorts (':'-separated) when it is
 * set, else the serial ports of the machine; a name stays as given.
 */
package gnu.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;

	/** Names of the ports this program holds open. */
	private static final Set<String> owned = new HashSet<String>();

	private final String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
		List<CommPortIdentifier> ports = new ArrayList<CommPortIdentifier>();
		String given = System.getProperty("gnu.io.rxtx.SerialPorts");
		if (given != null) {
			for (String name : given.split(":")) {
				if (name.length() > 0) {
					ports.add(new CommPortIdentifier(name));
				}
			}
		} else {
			for (com.fazecast.jSerialComm.SerialPort port : com.fazecast.jSerialComm.SerialPort.getCommPorts()) {
				ports.add(new CommPortIdentifier(File.separatorChar == '\\' ? port.getSystemPortName() : port.getSystemPortPath()));
			}
		}
		return Collections.enumeration(ports);
	}

	public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
		for (Enumeration<CommPortIdentifier> ports = getPortIdentifiers(); ports.hasMoreElements();) {
			CommPortIdentifier port = ports.nextElement();
			if (port.name.equals(name)) {
				return port;
			}
		}
		throw new NoSuchPortException("No such port: " + name);
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	/**
	 * Opens the port (jSerialComm follows a link such as a socat pty's to its device). A port this
	 * program holds, or one the system refuses, is refused at once: the timeout is not waited.
	 */
	public CommPort open(String owner, int timeout) throws PortInUseException {
		com.fazecast.jSerialComm.SerialPort port;
		synchronized (owned) {
			if (owned.contains(name)) {
				throw new PortInUseException(name + " is in use");
			}
			try {
				port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
			} catch (RuntimeException e) {
				throw new PortInUseException(name + ": " + e.getMessage());
			}
			if (!port.openPort()) {
				throw new PortInUseException(name + " cannot be opened");
			}
			owned.add(name);
		}
		return new SerialPort(this, port);
	}

	void release() {
		synchronized (owned) {
			owned.remove(name);
		}
	}
}
