/*
 * Stand-in for the RXTX serial API (gnu.io): an open port, its streams and its receive timeout and
 * threshold, over a jSerialComm port. As in RXTX, read() gives -1 and read(byte[]) gives 0 once the
 * timeout passes; with a threshold a read waits for that many bytes; with neither it waits for one.
 */
package gnu.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import com.fazecast.jSerialComm.SerialPort;

public abstract class CommPort {
	protected final CommPortIdentifier identifier;

	protected final SerialPort port;

	private int timeout = -1;

	private int threshold = -1;

	private final InputStream in = new InputStream() {
		public int read() throws IOException {
			byte[] b = new byte[1];
			return read(b, 0, 1) == 1 ? b[0] & 0xff : -1;
		}

		public int read(byte[] b, int off, int len) throws IOException {
			if (len == 0) {
				return 0;
			}
			int n = port.readBytes(b, threshold > 0 ? Math.min(threshold, len) : len, off);
			if (n < 0) {
				throw new IOException(getName() + ": read failed");
			}
			return n;
		}

		public int available() {
			return Math.max(port.bytesAvailable(), 0);
		}
	};

	private final OutputStream out = new OutputStream() {
		public void write(int b) throws IOException {
			write(new byte[] { (byte) b }, 0, 1);
		}

		public void write(byte[] b, int off, int len) throws IOException {
			if (port.writeBytes(b, len, off) != len) {
				throw new IOException(getName() + ": write failed");
			}
		}

		/** Waits until the driver has sent what was written, as RXTX's drain does. */
		public void flush() throws IOException {
			try {
				while (port.bytesAwaitingWrite() > 0) {
					Thread.sleep(1);
				}
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
	};

	protected CommPort(CommPortIdentifier identifier, SerialPort port) {
		this.identifier = identifier;
		this.port = port;
		applyTimeouts();
	}

	private void applyTimeouts() {
		int mode = timeout == 0 ? SerialPort.TIMEOUT_NONBLOCKING
				: threshold > 0 ? SerialPort.TIMEOUT_READ_BLOCKING : SerialPort.TIMEOUT_READ_SEMI_BLOCKING;
		port.setComPortTimeouts(mode | SerialPort.TIMEOUT_WRITE_BLOCKING, Math.max(timeout, 0), 0);
	}

	public String getName() {
		return identifier.getName();
	}

	public InputStream getInputStream() throws IOException {
		return in;
	}

	public OutputStream getOutputStream() throws IOException {
		return out;
	}

	public void enableReceiveTimeout(int time) throws UnsupportedCommOperationException {
		timeout = time;
		applyTimeouts();
	}

	public void disableReceiveTimeout() {
		timeout = -1;
		applyTimeouts();
	}

	public void enableReceiveThreshold(int bytes) throws UnsupportedCommOperationException {
		threshold = bytes;
		applyTimeouts();
	}

	public void disableReceiveThreshold() {
		threshold = -1;
		applyTimeouts();
	}

	public void close() {
		port.closePort();
		identifier.release();
	}
}
