package cn.com.sellato.communicate;

import java.io.IOException;

import usb.IUSBComm;

/**
 * Text commands to one device of the USB driver, named "USB" + its id.
 */
public class USBHandler implements CommunicateHandlerInterface {

	private IUSBComm _usb;

	private String _id;

	public USBHandler(IUSBComm usb, String id) {
		_usb = usb;
		_id = id;
	}

	/**
	 * The driver sends the command and returns the reply without its CR, "" on failure.
	 */
	public synchronized String excuteCommand(String command, boolean isResponse) throws IOException {
		return _usb.excuteCommand(_id, command);
	}

	public String excuteSimpleCommand(String command) throws IOException {
		return excuteCommand(command, false);
	}

	public String getDeviceName() {
		return "USB" + _id;
	}

	public void close() {
	}

	/**
	 * The text protocol has no CRC or checksum: nothing to set.
	 */
	public void setCrcCheck(boolean crcCheck) {
	}

	public void setCheckSum(boolean checkSum) {
	}
}
