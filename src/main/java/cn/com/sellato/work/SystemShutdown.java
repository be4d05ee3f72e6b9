/*
 * Shuts down or suspends the local OS through a ShutdownInterface set with setShutdownObj. It
 * first raises event 7001 or 7002 and waits 5 seconds, then closes all CommConnector processors.
 * zshutdown and shutdown share one 60-second gate, so a call to either within a minute of an
 * accepted one does nothing. shutdown also passes the port name and ptid to the event.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.IOException;

import org.apache.log4j.Logger;

public class SystemShutdown {
	private static final Logger logger = Logger
			.getLogger(SystemShutdown.class);

	/**
	 * Stamped only when a ShutdownInterface is set, so with none set, the processors are closed
	 * and the message is logged on every call.
	 */
	private static long lastExcuteTime;

	private static ShutdownInterface _shutdownObj = null;

	public static void setShutdownObj(ShutdownInterface shutdownObj) {
		_shutdownObj = shutdownObj;
	}

	public static ShutdownInterface getShutdownObj() {
		return _shutdownObj;
	}

	public static void zshutdown() {
		Shutdownconfigure shutdownconfigure = PropertiesUtils
				.getShutdownconfigure();
		// Example: if a call is accepted at t, a call at t+40 s is ignored and one at t+61 s runs.
		if ((System.currentTimeMillis() - lastExcuteTime) > 60000) {

			if (_shutdownObj != null) {
				lastExcuteTime = System.currentTimeMillis();

				if (shutdownconfigure.isShutdownMode()) {
					EventsHandler.handleEvent("host", "7001", "", MyConstants.IS_OS_MAC);
					
					try {
						// An interruption here is printed, and the OS call still follows.
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
					_shutdownObj.shutdownOS();
				} else {
					EventsHandler.handleEvent("host", "7002", "", MyConstants.IS_OS_MAC);
					
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
					_shutdownObj.suspendOS();
				}

			}

			CommConnector.getInstance().closeAllProcessers();

			logger.info("\ufffd?\ufffd\ufffd\u6267\u884c\u7cfb\u7edf\u5173\u673a");
		}

	}

	public static void shutdown(String portName,String ptid) {
		Shutdownconfigure shutdownconfigure = PropertiesUtils
				.getShutdownconfigure();
		if ((System.currentTimeMillis() - lastExcuteTime) > 60000) {

			if (_shutdownObj != null) {
				lastExcuteTime = System.currentTimeMillis();
				if (shutdownconfigure.isShutdownMode()) {
					EventsHandler.handleEvent(portName, "7001", ptid, MyConstants.IS_OS_MAC);
					
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
					_shutdownObj.shutdownOS();
				} else {
					EventsHandler.handleEvent(portName, "7002", ptid, MyConstants.IS_OS_MAC);
					
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
					_shutdownObj.suspendOS();
				}
			}

			CommConnector.getInstance().closeAllProcessers();

			logger.info("执行系统关机");
		}

	}

	/**
	 * Sends shutdown -a through cmd on Windows only; other systems do nothing.
	 */
	public static void cancelShutdown() {
		if(MyConstants.IS_OS_WINDOWS){
			try {
				Runtime.getRuntime().exec("cmd /c shutdown -a");
			} catch (IOException e) {
				System.out.println("执行失败");
			}
		}else if(MyConstants.IS_OS_LINUX){
		
		}
	}

	
	/**
	 * Prints whether the process sees Windows.
	 */
	public static void main(String[] args){
		System.out.println(MyConstants.IS_OS_WINDOWS);
	}
}
