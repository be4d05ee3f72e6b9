/*
 * Thread that sends one UDP event line on port 33654 to every computer address held in UpsTree,
 * with a fresh client per address. The line carries the local host name, the port name when one is
 * given, a timestamp, and the event type and name, and it ends with char 13.
 */
package cn.com.sellato.work;

import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.voltronic.util.DateUtils;
import cn.com.sellato.utilities.UpsTree;

import java.net.InetAddress;
import java.util.Date;
import java.util.Set;

public class BroadcastHandler extends Thread {


	private String type;

	private String portName;

	private String name;

	public BroadcastHandler(String type, String portName, String name) {
		this.type = type;
		this.portName = portName;
		this.name = name;
	}

	public void run() {
		Set<String> computerAddrs = UpsTree.getInstance().getComputerAddrs();

		for (String addr : computerAddrs) {
			SystemTrayUDPClient client = null;
			try {
				String local = InetAddress.getLocalHost().getHostName();
				// The host name is looked up again for each address, and an empty or null name
				// means nothing is sent to that address.
				if (null == local || "".equals(local)) {
					continue;
				}

				client = new SystemTrayUDPClient(addr, 33654);
				
				String eventDescription = "(Event:[" + local + "_";
				if (portName == null) {
					eventDescription += DateUtils.getFormatTimestamp(new Date()) + "] [" + this.type
							+ "] " + this.name + "13";
				} else {
					eventDescription += this.portName + "] [" + DateUtils.getFormatTimestamp(new Date())
							+ "] [" + this.type + "] " + this.name + "13";
				}
				eventDescription += (char) 13;
				client.send(eventDescription.getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
				}
			}
		}
	}


}
