package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcessor;

public class WorkMonitor extends Thread  {

	private MonitorProcessor processer;
	
	public WorkMonitor(MonitorProcessor processer){
		this.processer = processer;
	}
	

	@Override
	public void run() {

		// Polls the device every 5 seconds until it closes; an interrupted sleep still leads to a
		// query.
		while(!processer.closed()) {
			try {
				sleep(5000);
			} catch (Exception e) {}
			
			processer.queryWorkInfo();
		}
		
		// Cleanup runs once on close, removing the processer, if its entry is still its own, and its
		// events by device name.
		if (Config.getBoolean("showLocalUPS")) {
			CommConnector.getInstance().removeCommProcesser(processer.getDeviceName(), processer);
		} 
		EventsHandler.removeDeviceEvents(processer.getDeviceName());
	}
	
	
}
