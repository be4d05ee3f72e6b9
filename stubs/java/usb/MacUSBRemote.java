/* Stand-in for the USB UPS driver on Mac (outside native code): the same as USBCommEx. */
package usb;

public class MacUSBRemote extends USBCommEx {
}
