/*
 * Background thread that, once per configured number of hours, loads battery purchase records. It
 * raises a warning event for each record whose lifetime in months has passed since its buy date.
 * It loops until SystemEnv.stopping is set, then adds one to SystemEnv.stoped.
 */
package cn.com.sellato.work;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.utilities.PropertiesUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BatteryWarnHandler extends Thread{

	public void run() {
		int count=0;
		// The interval in hours becomes a count of one-second passes: an interval of 2 gives 7200,
		// so one check is followed by 7199 sleeps before the count wraps to 0. An interval of 0
		// makes every pass a check.
		int intevalTime = PropertiesUtils.getGlobalConfig().getBatteryWarnInterval() * 3600;
		while (!SystemEnv.stopping) {
			try {
				if(count==0){
					excuteBatteryWarn();
				}else{
					sleep(1000);
				}
				count++;
				if(count>=intevalTime){
					count=0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// a failed check waits for the next interval too
				count++;
			}
		}
		SystemEnv.stoped++;
	}

	public void excuteBatteryWarn() {
		BatteryWarnDao dao = new BatteryWarnDao();
		List<BuyInfo> list = dao.getBattery();
		for(BuyInfo info:list) {
			if(info.getBatteryLifetime()>0&&info.isUsePrompt()) {
				Date buydate = info.getBatteryBuyDate();
				Calendar ca = Calendar.getInstance();
				ca.setTime(buydate);
				ca.add(Calendar.MONTH, info.getBatteryLifetime());
				if(ca.getTime().before(new Date())) {
					doWarn(info);
				}
			}
		}
	}
	
	public void doWarn(BuyInfo info) {
		EventsHandler.batteryWarnEvent(info);
	}
}
