/* Stand-in for the USB UPS driver's interface (outside native code): find devices, exchange a command. */
package usb;

public interface IUSBComm {
	/** The ids of the devices found, joined by '#'; "" when none. */
	public String findUSBDevices();

	/** Sends command (without CR) to device id; the reply without its CR, "" on failure. */
	public String excuteCommand(String id, String command);
}
