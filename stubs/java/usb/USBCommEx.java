/*
 * Stand-in for the USB UPS driver (outside native code). The devices are those named in
 * -Dusb.devices=<id>:<protocolId>[,...], each one an in-process UPS simulator (upssim.TextUps) with the
 * state file -Dusb.state, if set. As the ShutdownInterface it only logs: it never shuts the machine down.
 */
package usb;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import upssim.TextUps;
import cn.com.sellato.work.ShutdownInterface;

public class USBCommEx implements IUSBComm, ShutdownInterface {
	private static final Logger logger = Logger.getLogger(USBCommEx.class);

	private final Map<String, TextUps> devices = new LinkedHashMap<String, TextUps>();

	public USBCommEx() {
		String state = System.getProperty("usb.state");
		for (String device : System.getProperty("usb.devices", "").split(",")) {
			int colon = device.indexOf(':');
			if (colon > 0) {
				devices.put(device.substring(0, colon).trim(),
						new TextUps(device.substring(colon + 1).trim(), state == null ? null : new File(state)));
			}
		}
	}

	public String findUSBDevices() {
		return String.join("#", devices.keySet());
	}

	public String excuteCommand(String id, String command) {
		TextUps ups = devices.get(id);
		String reply = ups == null ? null : ups.answer(command);
		return reply == null ? "" : reply;
	}

	public void shutdownOS() {
		logger.info("Shutdown of the operating system asked (stand-in: not done)");
	}

	public void suspendOS() {
		logger.info("Suspend of the operating system asked (stand-in: not done)");
	}

	public void beep(int type) {
		logger.info("Beep " + type);
	}
}
