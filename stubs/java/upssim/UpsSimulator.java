/*
 * Stand-in for a UPS device and for a GSM modem on a serial line (the far end of a socat pty pair).
 * Usage: java upssim.UpsSimulator text|modbus|modem <serial device> [protocolId|baud] [stateFile]
 *   text:   the text protocol of TextUps with the given protocol id (default P00)
 *   modbus: a Modbus RTU slave, unit 1, with the register map of ModbusUps (baud default 9600)
 *   modem:  a GSM modem in SMS text mode that prints every message it is given (baud default 9600)
 */
package upssim;

import com.fazecast.jSerialComm.SerialPort;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class UpsSimulator {
	private static final long PAUSE_MILLIS = 500;

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.out.println("usage: UpsSimulator text|modbus|modem <serial device> [protocolId|baud] [stateFile]");
			System.exit(2);
		}
		String mode = args[0];
		String option = args.length > 2 ? args[2] : null;
		File stateFile = args.length > 3 ? new File(args[3]) : null;
		int baud = option != null && !"text".equals(mode) ? Integer.parseInt(option) : 9600;
		// jSerialComm wants the device itself, not a link to it
		String device = new File(args[1]).toPath().toRealPath().toString();
		SerialPort port = SerialPort.getCommPort(device);
		port.setComPortParameters(baud, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING, 0, 0);
		if (!port.openPort()) {
			throw new IOException("cannot open " + device);
		}
		System.out.println("UPS simulator (" + mode + ") on " + device);
		InputStream in = port.getInputStream();
		OutputStream out = port.getOutputStream();
		if ("text".equals(mode)) {
			text(new TextUps(option == null ? "P00" : option, stateFile), in, out);
		} else if ("modbus".equals(mode)) {
			new ModbusUps(stateFile).serve(in, out);
		} else if ("modem".equals(mode)) {
			modem(in, out);
		} else {
			System.out.println("unknown mode " + mode);
		}
		port.closePort();
	}

	/**
	 * Reads up to the given end byte; null at the end of the stream. Like a device with an
	 * inter-character timeout, it drops a partial line that a pause of over PAUSE_MILLIS follows.
	 */
	private static String readUntil(InputStream in, int end) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		long last = 0;
		int b;
		while ((b = in.read()) != end) {
			if (b < 0) {
				return null;
			}
			if (System.currentTimeMillis() - last > PAUSE_MILLIS) {
				line.reset();
			}
			last = System.currentTimeMillis();
			line.write(b);
		}
		return new String(line.toByteArray(), StandardCharsets.US_ASCII);
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	private static void text(TextUps ups, InputStream in, OutputStream out) throws IOException {
		String command;
		while ((command = readUntil(in, '\r')) != null) {
			command = command.replace("\n", "");
			String reply = ups.answer(command);
			System.out.println(command + " -> " + reply);
			write(out, reply + "\r");
		}
	}

	/** GSM modem, SMS in text mode: AT, ATZ, ATE0/ATE1, AT+CMGF, AT+CSCS, AT+CMGS="<number>" then text and Ctrl-Z. */
	private static void modem(InputStream in, OutputStream out) throws IOException {
		boolean echo = true;
		boolean textMode = false;
		int reference = 0;
		String line;
		while ((line = readUntil(in, '\r')) != null) {
			line = line.replace("\n", "").trim();
			if (line.length() == 0) {
				continue;
			}
			if (echo) {
				write(out, line + "\r");
			}
			String command = line.toUpperCase();
			String result = "OK";
			if (command.matches("ATE[01]")) {
				echo = command.endsWith("1");
			} else if (command.matches("AT\\+CMGF=[01]")) {
				textMode = command.endsWith("1");
			} else if (command.startsWith("AT+CMGS=") && textMode) {
				String number = line.substring(8).replace("\"", "").split(",")[0];
				write(out, "\r\n> ");
				String message = readUntil(in, 0x1A);
				if (message == null) {
					return;
				}
				if (echo) {
					write(out, message);
				}
				if (message.indexOf(0x1B) >= 0) {
					// ESC cancels the message
					write(out, "\r\nOK\r\n");
					continue;
				}
				System.out.println("SMS to " + number + ": " + message);
				result = "+CMGS: " + (++reference) + "\r\n\r\nOK";
			} else if (!command.equals("AT") && !command.equals("ATZ") && !command.startsWith("AT+CSCS=")) {
				result = "ERROR";
			}
			write(out, "\r\n" + result + "\r\n");
		}
	}
}
