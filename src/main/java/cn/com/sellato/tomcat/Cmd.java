/*
 * Starts, stops, installs and queries the upsTomcat web server by running external commands. For
 * the Windows service it runs sc and maps the STATE line of the output to the int constants; the
 * batch files and the Linux and Mac scripts under the working directory are launched without
 * reading any result. Each launched process has its output drained on StreamClear threads. When
 * the server runs inside the application, its status is asked over UDP from a local listener
 * instead of sc.
 */
package cn.com.sellato.tomcat;

import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.sellato.constants.MyConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class Cmd {
	/***
	 * 记录log
	 ***/
	public static final Logger logger = Logger.getLogger(Cmd.class);

	/**
	 * Script paths resolve against the working directory at class load, so they point elsewhere if
	 * the JVM starts in another folder.
	 */
	private static final String DIR = System.getProperty("user.dir");

	private static final String TOMCATFILE = DIR + "\\tomcat\\bin\\service.bat";

	private static final String STARTTOMCAT = "sc start upsTomcat";

	private static final String STOPTOMCAT = "sc stop upsTomcat";

	private static final String QUERYSERVER = "sc query upsTomcat";

	private static final String STARTTOMCATINAPP = DIR + "\\tomcat\\bin\\startup.bat";

	private static final String STOPTOMCATINAPP = DIR + "\\tomcat\\bin\\shutdown.bat";

	private static final String LINUX_STARTTOMCAT = DIR + "/tomcat/bin/start.sh";

	private static final String LINUX_STOPTOMCAT = DIR + "/tomcat/bin/stop.sh";

	private static final String MAC_STARTTOMCAT = DIR + "/tomcat/bin/startup.sh";

	private static final String MAC_STOPTOMCAT = DIR + "/tomcat/bin/shutdown.sh";

	/**
	 * These values equal the state numbers sc query prints on its STATE line, e.g. "4 RUNNING";
	 * parsing matches the names, not the digits.
	 */
	public static final int RUNNING = 0x00000004;

	public static final int STOP_PENDING = 0x00000003;

	public static final int START_PENDING = 0x00000002;

	public static final int STOPPED = 0x00000001;

	/**
	 * Returned when a line contains "1060"; registerService installs only on this value.
	 */
	public static final int NOTEXIST = 1060;
	
	public static final int INSTALLED = 5000;

	/***
	 * 
	 * @Title: startserver
	 * @Description: 启动http服务
	 * @param:
	 * @return: int
	 * @throws:
	 ***/
	public static int startserver() {
		return parsingbuffer(STARTTOMCAT);
	}

	/***
	 * 
	 * @Title: startserverinapp
	 * @Description: 在应用程序里启动http服务
	 * @param:
	 * @return: void
	 * @throws:
	 ***/
	public static void startserverinapp() {
		try {
			execnoreturn(STARTTOMCATINAPP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 实现Linux下启动tomcat服务
	 * 
	 */
	public static void startTomcatServerLinux() {
		try {
			execnoreturn(LINUX_STARTTOMCAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 实现Mac下启动tomcat服务
	 */
	public static void startTomcatServerMac() {
		try {
			execnoreturn(MAC_STARTTOMCAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/***
	 * 
	 * @Title: stopserver
	 * @Description: 停止http服务
	 * @param:
	 * @return: int
	 * @throws:
	 ***/
	public static int stopserver() {
		return parsingbuffer(STOPTOMCAT);
	}

	/***
	 * 
	 * @Title: stopserverinapp
	 * @Description: 在应用程序里写停http服务
	 * @param:
	 * @return: void
	 * @throws:
	 ***/
	public static void stopserverinapp() {
		try {
			execnoreturn(STOPTOMCATINAPP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 实现Linux下停止tomcat服务
	 * 
	 */
	public static void stopTomcatServerLinux() {
		try {
			execnoreturn(LINUX_STOPTOMCAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 实现Mac停止tomcat服务
	 */
	
	public static void stopTomcatServerMac() {
		try {
			execnoreturn(MAC_STOPTOMCAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 注册服务
	 * 
	 * @return
	 */
	public static int registerService() {
		int result;
		StringBuilder installCommand = new StringBuilder();
		// The script path is wrapped in double quotes, giving e.g. "<dir>\tomcat\bin\service.bat"
		// install upsTomcat.
		installCommand.append("\"").append(TOMCATFILE).append("\"").append(" install ").append("upsTomcat");
		// If sc reports any other status, or cannot be run, nothing is installed and -1 is
		// returned.
		if (Cmd.serverstatus() == Cmd.NOTEXIST) {
			result = parsingbuffer(installCommand.toString());
		} else {
			result = -1;
		}
		return result;
	}

	/***
	 * 
	 * @Title: serverstatus
	 * @Description: 判断tomcat服务器是否启动
	 * @param:
	 * @return: int
	 * @throws:
	 ***/
	public static int serverstatus() {
		return parsingbuffer(QUERYSERVER);
	}

	public static int serverstatusinapprun() {
		// Sends "VP_LINK" to localhost port 51223; only the reply "tomcatOK" means RUNNING, while
		// another reply or any exception leaves STOPPED.
		int result = STOPPED;
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost", 51223);
			client.send("VP_LINK".getBytes("UTF-8"));
			String reply = client.receiveString();
			if ("tomcatOK".equals(reply))
				result = RUNNING;
			else
				result = STOPPED;
		} catch (Exception e) {
		} finally {
			// Closed in finally so the socket is released on both paths.
			if (client != null)
				client.close();
		}
		return result;
	}

	public static int serverstatusinappstop() {
		// Identical probe and result to serverstatusinapprun.
		int result = STOPPED;
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost", 51223);
			client.send("VP_LINK".getBytes("UTF-8"));
			String reply = client.receiveString();
			if ("tomcatOK".equals(reply))
				result = RUNNING;
			else
				result = STOPPED;
		} catch (Exception e) {
		} finally {
			if (client != null)
				client.close();
		}
		return result;
	}

	/***
	 * 
	 * @Title: execnoreturn
	 * @Description: 这类方法不返回结果，如批处理等
	 * @param cmd
	 * @return: void
	 * @throws:
	 ***/
	public static void execnoreturn(String cmd) throws Exception {
		try {
			// Does not wait for the process; the two StreamClear threads read its error and normal
			// output so it does not stall on a full pipe. A null process from execmd_pro fails
			// here and is only printed, so the declared exception never reaches callers.
			Process proc = execmd_pro(cmd);
			StreamClear clear = new StreamClear(proc.getErrorStream());
			clear.start();
			StreamClear input = new StreamClear(proc.getInputStream());
			input.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 
	 * @Title: parsingbuffer
	 * @Description: 结果分析工具
	 * @param cmd
	 * @return: int
	 * @throws:
	 ***/
	private static int parsingbuffer(String cmd) {
		BufferedReader bufferedReader = null;
		Process proc = null;
		try {
			// Standard output is read by parsing on this thread while stderr drains on another; a
			// null process or start error returns -1.
			proc = execmd_pro(cmd);
			bufferedReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			StreamClear clear = new StreamClear(proc.getErrorStream());
			clear.start();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return parsing(bufferedReader);
	}

	protected static int parsinginapp(BufferedReader bufferedReader, String strport) {
		String readline = null;
		int result = STOPPED;
		try {
			// A line counts only if it holds "LISTENING" on Windows or "LISTEN" elsewhere, plus
			// strport anywhere in it; the first hit gives RUNNING, none leaves STOPPED.
			while ((readline = bufferedReader.readLine()) != null) {
				String listenState = "LISTENING";
				if (MyConstants.IS_OS_WINDOWS)
					listenState = "LISTENING";
				else
					listenState = "LISTEN";
				if (readline.indexOf(listenState) != -1) {
					if (readline.indexOf(strport) != -1) {
						result = RUNNING;
						break;
					}
				}
			}
			// Drains the remaining output after a match so the producing process is not left
			// blocked.
			while ((readline = bufferedReader.readLine()) != null) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null)
					bufferedReader.close();
				bufferedReader = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static Process execmd_pro(String cmd) {
		Process proc = null;
		try {
			// Runtime.exec(String) splits the command at whitespace; on failure the message goes
			// to stderr and null is returned.
			proc = Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		return proc;
	}

	private static int parsing(BufferedReader bufferedReader) {
		String readline = null;
		// None of the named results is 0, so output with no deciding line comes back as 0.
		int result = 0;
		try {
			while ((readline = bufferedReader.readLine()) != null) {
				// The first deciding line wins: "STATE : 1 STOPPED" gives STOPPED, and a STATE
				// line naming none of the four stops the scan with 0.
				if (readline.indexOf("STATE") != -1) {
					if (readline.indexOf("RUNNING") != -1) {
						result = RUNNING;
					} else if (readline.indexOf("STOP_PENDING") != -1) {
						result = STOP_PENDING;
					} else if (readline.indexOf("START_PENDING") != -1) {
						result = START_PENDING;
					} else if (readline.indexOf("STOPPED") != -1) {
						result = STOPPED;
					}
					break;
				} else if (readline.indexOf("installed") != -1) {
					result = INSTALLED;
					break;
				} else if (readline.indexOf("1060") != -1) {
					result = NOTEXIST;
					break;
				}
			}
			// Reads the rest so sc can finish writing, then the reader is closed in finally.
			while ((readline = bufferedReader.readLine()) != null) {
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null)
					bufferedReader.close();
				bufferedReader = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/***
	 * 
	 * @Title: main
	 * @param args
	 * @return: void
	 * @throws:
	 ***/
	public static void main(String[] args) {
	}
}
