/*
 * Runs a background thread that listens for text commands on UDP port 51222 on all interfaces and
 * dispatches each one by prefix or exact match. The commands refresh UPS or global properties,
 * close processors for a deleted UPS, re-register RMI and cycle Tomcat, answer link probes, exit
 * the process, toggle test mode, or perform a remote shutdown. The loop runs until
 * SystemEnv.stopping is set. An exception from one message is logged and the next receive still
 * runs.
 */
package cn.com.sellato;

import cn.com.voltronic.socket.DatagramServer;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.SystemShutdown;

import java.net.InetAddress;
import java.util.Map;

import org.apache.log4j.Logger;

public class SocketService extends Thread {
	/**
	 * Stays null if binding the socket fails in the constructor; run then exits at once without
	 * receiving anything.
	 */
	DatagramServer _server = null;
	/**
	 * Prefix of a '#'-separated command whose second field may be "del", with the third field a
	 * processor key prefix.
	 */
	public static final String UPDATE_UPS_PROPERTIES = "updateUPS";
	public static final String UPDATE_VIEWPOWER_PROPERTIES = "updateVIEWPOWER";
	protected final static Logger logger = Logger
			.getLogger(SocketService.class);

	public SocketService() {
		try {
            this._server = new DatagramServer("0.0.0.0", 51222);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	public void run() {
		while (!SystemEnv.stopping && _server != null) {
			try {
				// Trimmed so trailing whitespace or newlines from a sender do not defeat the
				// equals checks below.
				String rec = this._server.receive().trim();
				InetAddress sender = _server.getSenderAddress();
				// Only shutdown comes from other hosts; the web UI and the tray send the rest from this machine.
				if (!rec.startsWith("shutdown") && !sender.isLoopbackAddress()) {
					continue;
				}
				if (rec.startsWith(UPDATE_UPS_PROPERTIES)) {
					String[] values = rec.split("#");
					// A bare "updateUPS" has no values[1], so it throws; the exception is caught
					// and logged, and properties are not refreshed in that case.
					if ("del".equals(values[1])) {// 删除ups处理
						Map<String, MonitorProcessor> pmaps = CommConnector
								.getInstance().getProcesserMap();
						for (Map.Entry<String, MonitorProcessor> entry : pmaps
								.entrySet()) {
							// Prefix match, so one values[2] can close several processors whose
							// keys share that start.
							if (entry.getKey().startsWith(values[2])) {
								entry.getValue().close();
							}
						}
					}
					PropertiesUtils.refreshProperties();
				} else if (rec.startsWith("RESTART")) {
					// The reply goes out before RMI is rebuilt, so the sender is not kept waiting
					// through the retries.
					_server.response("(OK");
					if(StartMain.reRegistryRMI()){
					if(Cmd.serverstatusinapprun()==Cmd.RUNNING){
                    StopTomcat stopTomcat=new StopTomcat();
                    stopTomcat.start();
					}else{
					StartTomcat tomcat=new StartTomcat();
					tomcat.start();
					}
					CommConnector.getInstance().sendUPSNumber();
					}
				} else if (rec.equals(UPDATE_VIEWPOWER_PROPERTIES)) {
					Config.refreashProperties();
				} else if (rec.startsWith("shutdown")) {
					shutdown(sender.getHostAddress());
				} else if (rec.startsWith("stopmonitor")) {// 关闭monitor
					// On any other OS the message is received and ignored.
					if (MyConstants.IS_OS_WINDOWS || MyConstants.IS_OS_LINUX) {
						System.exit(0);
					}
				} else if (rec.equals("LINUX_TEXT_STOP")) {
					System.exit(0);
				} else if (rec.equals("VP_LINK")) {
					_server.response("monitorOK");
				} else if (rec.equals("getProcessorNumber")) {
					CommConnector.getInstance().sendUPSNumber();
				} else if (rec.startsWith("TEST_MODE")) {
					String[] messages = rec.split("#");
					// parseBoolean gives false for anything but "true" in any case; a missing
					// second field throws and is logged.
					SystemEnv.setTestMode(Boolean.parseBoolean(messages[1]));
				}
			} catch (Exception ex) {
				logger.error("SocketService error:" + ex.getMessage(), ex);
			}
		}
		// Signals to shutdown code that this thread's loop has finished.
		SystemEnv.stoped++;
	}
	
	/**
	 * Acts only when remote shutdown is enabled and the sender's address string equals one
	 * comma-separated entry exactly. Entries are not trimmed, so an entry with a leading space
	 * never matches.
	 */
	public void shutdown(String ip) {
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		if (shutdown.isRemoteShutdown()) {
			String[] acceptRemoteIps = shutdown.getRemoteAddrs().split(",");
			boolean isAccept = false;
			for (String acceptRemoteIp : acceptRemoteIps) {
				if (ip.equals(acceptRemoteIp)) {
					isAccept = true;
					break;
				}
			}
			if (isAccept) {
				if (shutdown.getExcuteProgram() != null && !shutdown.getExcuteProgram().equals("")) {
					try {
						// The configured program is launched first; a launch failure is only
						// printed, and the system shutdown still proceeds.
						Runtime.getRuntime().exec(shutdown.getExcuteProgram());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				SystemShutdown.shutdown("","");
			}
		}
	}
}
