/*
 * Holds one pending battery-test marker in a static field. When a test ends, it reports an event
 * only if a marker was set, then clears the marker. The three-argument end picks its event from
 * status characters 11 and 10, checking 11 first.
 */
package cn.com.sellato.work;

import cn.com.sellato.exception.EventsHandler;

public class BatteryTestEndHandler {
	
	private static String batteryTestEvent = null;
	

	
	public static void putBatteryTestEvent(String event) {
		batteryTestEvent = event;
	}
	
	
	public static void endEvent(String portName,String ptid) {
		
		if(batteryTestEvent!=null) {
			EventsHandler.handleEvent(portName, "4011", ptid, false);
		}

		batteryTestEvent = null;
	}
	
	public static void clearTest() {
		batteryTestEvent = null;
		
	}
	
	public static void endEvent(String portName,String ptid,String status) {
		if(batteryTestEvent!=null) {
			// If neither character is '1', no event is sent, but the marker is still cleared.
			if(status.charAt(11)=='1') {
				EventsHandler.handleEvent(portName, "4003", ptid, false);
			}else if(status.charAt(10)=='1') {
				EventsHandler.handleEvent(portName, "4002", ptid, false);
			}
		}
		batteryTestEvent = null;
	}
	
	
}
