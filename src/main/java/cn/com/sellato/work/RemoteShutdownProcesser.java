/*
 * Tells remote machines by UDP to shut down when the local configuration asks for it in one of
 * three cases: battery mode, low battery level, or battery capacity. Each public send method
 * reloads a RemoteShutdown bean through PropertiesUtils and checks its own flag. For each
 * comma-separated remote IP, it then sends a message naming the local IPv4 addresses to port
 * 51222, and also to port 31234 when useUDPShutdown is set.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.UdpClient;
import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.utilities.PropertiesUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class RemoteShutdownProcesser {
	/**
	 * Shared by all three send methods and all instances, so any send holds off every kind of send
	 * for 60 seconds; it is stamped only when a kind that is on sent.
	 */
	private static long lastSendTime;

	public void sendRemoteShutdownMsg() {
		// Example: after a battery-mode send at time t, a low-level call at t+30 s does nothing,
		// while one at t+61 s goes ahead.
		if ((System.currentTimeMillis() - lastSendTime) > 60000) {
			RemoteShutdown remoteShutdown = new RemoteShutdown();
			// The bean is rebuilt on every call, so settings changed between calls take effect on
			// the next one.
			PropertiesUtils.wrapProperties(remoteShutdown);
			
			if(remoteShutdown.isBatteryMode()){
				String[] ips = remoteShutdown.getRemoteIps().split(",");
				for(String ipAddr : ips){
					shutdownRemoteUps(ipAddr);
					// This setting is read again for each address.
					if(Config.getBoolean("useUDPShutdown")){
						sendShutdownUDP(ipAddr);
					}
				}
				lastSendTime = System.currentTimeMillis();
			}
		} 
	}
	
	
	
	public void sendLowLevelRemoteShutdownMsg() {
		if ((System.currentTimeMillis() - lastSendTime) > 60000) {
			RemoteShutdown remoteShutdown = new RemoteShutdown();
			PropertiesUtils.wrapProperties(remoteShutdown);
			if (remoteShutdown.isBatteryLowLevel()) {
				String[] ips = remoteShutdown.getRemoteIps().split(",");
				for (String ipAddr : ips) {
					shutdownRemoteUps(ipAddr);
					if (Config.getBoolean("useUDPShutdown")) {
						sendShutdownUDP(ipAddr);
					}
				}
				lastSendTime = System.currentTimeMillis();
			}
		} 
	}
	
	
	
	public void sendRemoteBatCapShutdownMsg() {
		if ((System.currentTimeMillis() - lastSendTime) > 60000) {
			RemoteShutdown remoteShutdown = new RemoteShutdown();
			PropertiesUtils.wrapProperties(remoteShutdown);
			if (remoteShutdown.isBatCapRemoteShutdown()) {
				String[] ips = remoteShutdown.getRemoteIps().split(",");
				for (String ipAddr : ips) {
					shutdownRemoteUps(ipAddr);
					if (Config.getBoolean("useUDPShutdown")) {
						sendShutdownUDP(ipAddr);
					}
				}
				lastSendTime = System.currentTimeMillis();
			}
		} 
	}
	
	
	

	/**
	 * This method is public and not gated by lastSendTime, so a direct call sends at once.
	 */
	public void sendShutdownUDP(String ipAddr) {

		UdpClient udp = null;

		try {
			udp = new UdpClient(ipAddr);
			udp.setPort("31234");
			// The payload is "shutdown#" followed by every local IPv4 address, joined with commas.
			udp.send("shutdown#"+this.getAllLocalIPAddress());
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (udp != null) {
				udp.disconnect();
			}
		}
	}
	
	
	

	/**
	 * Same payload as sendShutdownUDP but to port 51222; a failure is printed, and the caller's
	 * loop still goes on to the next address.
	 */
	private void shutdownRemoteUps(String ipAddr) {
		UdpClient udp = null;
		try {
			udp = new UdpClient(ipAddr);
			udp.setPort("51222");
			udp.send("shutdown#"+this.getAllLocalIPAddress());
			udp.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (udp != null) {
				udp.disconnect();
			}
		}
	}

	
	/**
	 * Returns an empty string if the interfaces cannot be listed; addresses are joined with commas in
	 * interface order.
	 */
	private String getAllLocalIPAddress() {
		String ips = "";
		try {
			InetAddress ip = null;
			// If listing fails partway, the empty catch below returns whatever addresses were
			// gathered so far.
			Enumeration allNetInterfaces = NetworkInterface.getNetworkInterfaces();
			while (allNetInterfaces.hasMoreElements()) {
			   NetworkInterface netInterface = (NetworkInterface) allNetInterfaces.nextElement();
			   // Each interface name is printed to standard output on every call.
			   System.out.println(netInterface.getName());
			   Enumeration addresses = netInterface.getInetAddresses();
			   while (addresses.hasMoreElements()) {
			    ip = (InetAddress) addresses.nextElement();
			    // IPv6 addresses are left out.
			    if (ip != null && ip instanceof Inet4Address) {
			    	ips += (ips.isEmpty() ? "" : ",") + ip.getHostAddress();
			    }
			   }
			  }
		} catch (Exception e) {
			
		}
		return ips;
	}
}
