/*
 * Runs a background thread that, about every nine seconds, loads the stored power plans and
 * battery test plans and checks whether each one's target time falls within the next nine seconds.
 * A power plan's cycle (once, daily, weekly or monthly) decides how its off time and on time are
 * built. When a plan is due, each port listed in the plan gets an off-switch command carrying the
 * minutes until the on time. In planned-shutdown mode the computer shutdown follows that command,
 * with tray warnings and an optional program run beforehand. Battery test plans are chosen the
 * same way and run a ten-second, timed or deep test on each port whose protocol allows it. The
 * warning throttle is a static field, so all instances share it.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.dao.BatteryTestPlanDao;
import cn.com.sellato.data.dao.PowerPlanDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.utilities.PropertiesUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @describe 计算机关机定时器
 *
 */
public class UpsScheduler extends Thread{

	
	private final static Logger logger = Logger.getLogger(UpsScheduler.class);
	
	/**
	 * Width of the due window in milliseconds: a target fires only when it lies strictly between 0
	 * and this many milliseconds ahead of now.
	 */
	private static final long INTEVAL_MILLIS = 9*1000;
	
	/**
	 * Epoch millis of the last tray warning. It starts at 0, so the first warning passes the
	 * interval check unless that interval is huge.
	 */
	private static long lastWarnTime;
	
	/**
	 * Polls about once a second but runs the plans only when count is 0, so plans run every 9
	 * seconds (the pass that runs them does not sleep); INTEVAL_MILLIS matches this so each target
	 * time falls inside exactly one run window.
	 */
	public void run(){
		// count starts at 0, so plans are checked on the very first pass after the thread starts.
		int count=0;
		// The stop flag is read once per pass, so stopping can lag by up to a second, or by the
		// time a plan run takes.
		while(!SystemEnv.stopping){
			try {
				if(count!=0){
					sleep(1000);
				}else{
					// Power plans and battery tests have separate try blocks, so a failure in one
					// does not skip the other in the same pass.
					try{
						excutePowerControlPlan();
					}catch(Exception e){
						logger.error("run power control plan error"+e.getMessage());
					}
					try{
						excuteBatteryTest();
					}catch(Exception e){
						logger.error("run battery test plan error");
					}
				}
				// Count cycles 0..9, nine of them sleeping; an interrupted sleep skips the count, so
				// that pass is repeated.
				if(++count>=10){
					count=0;
				}
			} catch (InterruptedException e1) {
				// An interrupt is only logged. The loop goes on and the thread does not end.
				logger.error("run scheduler error");
				
			} 
		    
		}
	    // Marks this thread as finished in the shared counter once the loop has ended.
	    SystemEnv.stoped++;
	}
	
	private void excutePowerControlPlan(){
		// A new DAO reads all plans again on each run, so edited plans take effect from the next
		// window.
		PowerPlanDao planDao=new PowerPlanDao();
    	List<PowerPlan> plans=planDao.getPowerPlans();
    	for(PowerPlan plan:plans){
    		// A cycle value other than the four known strings is skipped without any message.
    		if(plan.getCycle().equals("once")){
    			oncePlanCtrl(plan);
    		}else if(plan.getCycle().equals("daily")){
    			dailyPlanCtrl(plan);
    		}else if(plan.getCycle().equals("weekly")){
    			weeklyPlanCtrl(plan);
    		}else if(plan.getCycle().equals("monthly")){
    			monthlyPlanCtrl(plan);
    		}
    			
    	}
	}
	
	//执行电池测试计划
	private void excuteBatteryTest() {
		BatteryTestPlanDao planDao=new BatteryTestPlanDao();
    	List<TestPlan> plans=planDao.getBatteryTestPlans();
    	for(TestPlan plan:plans){
    		if(plan.getCycle().equals("once")){
    			onceTestCtrl(plan);
    		}else if(plan.getCycle().equals("daily")){
    			dailyTestCtrl(plan);
    		}else if(plan.getCycle().equals("weekly")){
    			weeklyTestCtrl(plan);
    		}else if(plan.getCycle().equals("monthly")){
    			monthlyTestCtrl(plan);
    		}
    			
    	}
    	
	}
	
	private void oncePlanCtrl(PowerPlan plan){
		Shutdownconfigure shutdown=PropertiesUtils.getShutdownconfigure();
		// Takes the calendar day from the off date and the time of day from the off time.
		Date offDate=combinDate(plan.getOffDate(),plan.getOffTime());
		if(shutdown.isPlanShutdown()){
			// The shutdown lead moves the window earlier. For example, with an off time of
			// 22:00:00 and a lead of 60000 ms, the plan fires while now is between 21:58:51 and
			// 21:59:00.
			long inteval=offDate.getTime()-shutdown.getShutdownTimeMillis()-System.currentTimeMillis();
			// The warning and the program run are called on every pass, because each applies its
			// own time check.
			shutdownWarning(inteval);
			execFile(shutdown,inteval);
			// Fires only when the target is 0 to 9 seconds away; a run window missed because the
			// process was down is never made up.
			if(inteval>0&&inteval<INTEVAL_MILLIS){
				oncePowerOff(plan,offDate,true);
			}
		}else{
			long inteval=offDate.getTime()-System.currentTimeMillis();
			if(inteval>0&&inteval<INTEVAL_MILLIS){
				oncePowerOff(plan,offDate,false);
			}
		}
	}
	
	private void oncePowerOff(PowerPlan plan,Date offDate,boolean isShutdown) {
		Date onDate=combinDate(plan.getOnDate(),plan.getOnTime());
		// Truncated whole minutes with no sign check. For example, off at 22:00 and on at 06:30
		// the next day gives 510, and an on time before the off time gives a negative count.
		int minutes=(int) ((onDate.getTime()-offDate.getTime())/(60*1000));
		// Ports are separated by single spaces. Each port runs on its own: a failure, including a
		// null processer when local UPS display is off, is logged and the next port still runs.
		for(String port:plan.getPorts().split(" ")){
			try {
				MonitorProcessor processer=getProcesser(port);
				String ptid=processer.getProtocol().getProtocolID();
				// Each cycle logs its own event code here, before the command is sent.
				EventsHandler.handleEvent(port, "6005", ptid, false);
				doPlan(processer, isShutdown, minutes);
			} catch (Exception e) {
				logger.error(e);
			}
		}
		
	}
	
	private void shutdownWarning(long timeLeft){
		Shutdownconfigure shutdown=PropertiesUtils.getShutdownconfigure();
		// timeLeft is in milliseconds here; warnings repeat no more often than the alert interval,
		// tracked in a static shared by all plans.
		if(timeLeft>0&&timeLeft<shutdown.getBeforeAlertTime()*1000&&System.currentTimeMillis()-lastWarnTime>shutdown.getAlertIntervalTime()*1000){
			lastWarnTime=System.currentTimeMillis();
			GlobalConfig config=PropertiesUtils.getGlobalConfig();
			String type=null;
			String name=null;
			// Whole seconds, truncated: 8500 ms shows as 8.
			timeLeft=timeLeft/1000;
			// Any language setting other than zh_CN gets the English text.
			if(config.getLanguage().equals("zh_CN")){
				type="系统关机信息";
				if(shutdown.isShutdownMode()){
					name="系统将在"+timeLeft+"秒后关闭";					
				}else{
					name="系统将在"+timeLeft+"秒后休眠";
				}
			}else{
				type="System Shutdown Infomation";
				if(shutdown.isShutdownMode()){
					name="System shutdown after "+timeLeft+" seconds";
				}else{
					name="System sleep after "+timeLeft+" seconds";
				}
			}
			EventsHandler.trayClient(type, null, name);		
		}
	}
	
	private Date combinDate(Date dayDate,Date timeDate){
		Calendar dayCa=Calendar.getInstance();
		dayCa.setTime(dayDate);
		Calendar timeCa=Calendar.getInstance();
		timeCa.setTime(timeDate);
		// Calendar.set(year, month, date) keeps the hour, minute, second and millisecond from
		// timeDate. Both calendars use the default time zone.
		timeCa.set(dayCa.get(Calendar.YEAR), dayCa.get(Calendar.MONTH), dayCa.get(Calendar.DATE));
		return timeCa.getTime();
	}
	
	private void execFile(Shutdownconfigure shutdown,long inteval){
		// A null or empty program setting means nothing is run.
		if(shutdown.getExcuteProgram()==null||shutdown.getExcuteProgram().equals("")) return;
		// The program runs this many milliseconds before the shutdown point, in the same 9-second
		// window.
		long intevalExec=inteval-shutdown.getExcuteProgramTimeMillis();
		if(intevalExec>0&&intevalExec<INTEVAL_MILLIS){
			try {
				// Runtime.exec splits the single string on whitespace and does not wait for the
				// process. Failures go to standard error, not to the logger.
				Runtime.getRuntime().exec(shutdown.getExcuteProgram());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void dailyPlanCtrl(PowerPlan plan){
		Shutdownconfigure shutdown=PropertiesUtils.getShutdownconfigure();
		// Only today's occurrence of the off time is checked. Once that time has passed, the plan
		// waits until tomorrow.
		Date offDate=combinDate(new Date(),plan.getOffTime());
		if(shutdown.isPlanShutdown()){
			long inteval=offDate.getTime()-shutdown.getShutdownTimeMillis()-System.currentTimeMillis();
			shutdownWarning(inteval);
			execFile(shutdown,inteval);
			if(inteval>0&&inteval<INTEVAL_MILLIS){
				dailyPowerOff(plan,offDate,true);
			}
		}else{
			long inteval=offDate.getTime()-System.currentTimeMillis();
			if(inteval>0&&inteval<INTEVAL_MILLIS){
				dailyPowerOff(plan,offDate,false);
			}
		}
	}
	
	private void dailyPowerOff(PowerPlan plan,Date offDate,boolean isShutdown) {
		Date onDate=combinDate(new Date(),plan.getOnTime());
		// An on time not after the off time means the next day. For example, off at 22:00 and on
		// at 06:00 becomes tomorrow 06:00, which is 480 minutes.
		if(onDate.getTime()<=offDate.getTime()){
			Calendar ca=Calendar.getInstance();
			ca.add(Calendar.DAY_OF_YEAR,1);
			onDate=combinDate(ca.getTime(), plan.getOnTime());
		}
		int minutes=(int) ((onDate.getTime()-offDate.getTime())/(60*1000));
		for(String port:plan.getPorts().split(" ")){
			try {
				MonitorProcessor processer=getProcesser(port);
				String ptid=processer.getProtocol().getProtocolID();
				EventsHandler.handleEvent(port, "6006", ptid, false);
				doPlan(processer, isShutdown, minutes);
			} catch (Exception e) {
				logger.error(e);
			}			
		}
		
	}
	
	private void weeklyPlanCtrl(PowerPlan plan){
		Shutdownconfigure shutdown=PropertiesUtils.getShutdownconfigure();
		Calendar ca=Calendar.getInstance();
		// The stored off day is compared with Calendar.DAY_OF_WEEK, which counts Sunday as 1
		// through Saturday as 7.
		if(plan.getOffWeek()==ca.get(Calendar.DAY_OF_WEEK)){
			Date offDate=combinDate(new Date(),plan.getOffTime());
			if(shutdown.isPlanShutdown()){				
				long inteval=offDate.getTime()-shutdown.getShutdownTimeMillis()-System.currentTimeMillis();
				shutdownWarning(inteval);
				execFile(shutdown,inteval);
				if(inteval>0&&inteval<INTEVAL_MILLIS){
					weeklyPowerOff(plan,ca,offDate,true);
					
				}
			}else{
				long inteval=offDate.getTime()-System.currentTimeMillis();
				if(inteval>0&&inteval<INTEVAL_MILLIS){
					weeklyPowerOff(plan,ca,offDate,false);
				}
				
			}
		}
		
	}
	/**
	 * ca holds today, the off day, and is moved forward to the on day. For example, off on day 6
	 * and on on day 2 gives +7 then -4, which is +3 days; off on day 2 and on on day 4 gives +2
	 * days.
	 */
	private void weeklyPowerOff(PowerPlan plan,Calendar ca,Date offDate,boolean isShutdown) {
		if(plan.getOnWeek()==plan.getOffWeek()){
			// This compares the raw Date values of the stored times. An on time not after the off
			// time on the same weekday means next week.
			if(plan.getOnTime().getTime()<=plan.getOffTime().getTime()){
				ca.add(Calendar.WEEK_OF_YEAR,1);
			}
			
		}else if(plan.getOnWeek()<plan.getOffWeek()){
			ca.add(Calendar.WEEK_OF_YEAR,1);
			ca.add(Calendar.DAY_OF_WEEK, (plan.getOffWeek()-plan.getOnWeek())*(-1));
		}else if(plan.getOnWeek()>plan.getOffWeek()){
			ca.add(Calendar.DAY_OF_WEEK, plan.getOnWeek()-plan.getOffWeek());
		}
		Date onDate=combinDate(ca.getTime(),plan.getOnTime());
		int minutes=(int) ((onDate.getTime()-offDate.getTime())/(60*1000));
		for(String port:plan.getPorts().split(" ")){
			try {
				MonitorProcessor processer=getProcesser(port);
				String ptid=processer.getProtocol().getProtocolID();
				EventsHandler.handleEvent(port, "6007", ptid, false);
				doPlan(processer, isShutdown, minutes);
			} catch (Exception e) {
				logger.error(e);
			}	
		}
		
	}
	
	private void monthlyPlanCtrl(PowerPlan plan){
		Shutdownconfigure shutdown=PropertiesUtils.getShutdownconfigure();
		Calendar ca=Calendar.getInstance();
		// A stored day beyond the current month's length never matches, so the plan is skipped
		// that month.
		if(plan.getOffMonth()==ca.get(Calendar.DAY_OF_MONTH)){
			Date offDate=combinDate(new Date(),plan.getOffTime());
			if(shutdown.isPlanShutdown()){
				long inteval=offDate.getTime()-shutdown.getShutdownTimeMillis()-System.currentTimeMillis();
				shutdownWarning(inteval);
				execFile(shutdown,inteval);
				if(inteval>0&&inteval<INTEVAL_MILLIS){
					monthPowerOff(plan,ca,offDate,true);
				}
			}else{
				long inteval=offDate.getTime()-System.currentTimeMillis();
				if(inteval>0&&inteval<INTEVAL_MILLIS){
					monthPowerOff(plan,ca,offDate,false);
				}
			}
		}
	}
	
	private void monthPowerOff(PowerPlan plan ,Calendar ca,Date offDate,boolean isShutdown){
		// Sets the on day within the current month; an on time not after the off time means the
		// next month.
		ca.set(Calendar.DAY_OF_MONTH,plan.getOnMonth());
		Date onDate=combinDate(ca.getTime(),plan.getOnTime());
		if(onDate.getTime()<=offDate.getTime()){
			// For example, off on the 28th at 22:00 and on on the 1st at 08:00: the 1st of this
			// month is earlier, so the on time becomes the 1st of next month.
			ca.add(Calendar.MONTH,1);
			onDate=combinDate(ca.getTime(),plan.getOnTime());
		}
		int minutes=(int) ((onDate.getTime()-offDate.getTime())/(60*1000));
		for(String port:plan.getPorts().split(" ")){
			try {
				MonitorProcessor processer=getProcesser(port);
				String ptid=processer.getProtocol().getProtocolID();
				EventsHandler.handleEvent(port, "6008", ptid, false);
				doPlan(processer, isShutdown, minutes);
			} catch (Exception e) {
				logger.error(e);
			}	
		}
		
	}
	
	/**
	 * Exceptions go to the caller, which logs them per port. In shutdown mode the UPS command is
	 * sent first, then the computer shutdown starts for this device and protocol.
	 */
	public void doPlan(MonitorProcessor processer,boolean isShutdown,int minutes)throws Exception{
		if(isShutdown){
			processer.offSwitchCtrl(minutes);
			SystemShutdown.shutdown(processer.getDeviceName(), processer.getProtocol().getProtocolID());
		}else{
			processer.offSwitchCtrlOntime(minutes);
		}
	}
	
	private void onceTestCtrl(TestPlan plan){
		Date testDate=combinDate(plan.getPlanDate(),plan.getPlanTime());
		// Battery tests have no shutdown lead. The target itself must fall within the nine-second
		// window.
		long inteval=testDate.getTime()-System.currentTimeMillis();
		if(inteval>0&&inteval<INTEVAL_MILLIS){
			testOperation(plan);
		}
	}
	
	private void dailyTestCtrl(TestPlan plan){
		Date testDate=combinDate(new Date(),plan.getPlanTime());
		long inteval=testDate.getTime()-System.currentTimeMillis();
		if(inteval>0&&inteval<INTEVAL_MILLIS){
			testOperation(plan);
		}
	}
	
	private void weeklyTestCtrl(TestPlan plan){
		Calendar ca=Calendar.getInstance();
		if(plan.getPlanWeek()==ca.get(Calendar.DAY_OF_WEEK)){
			// ca is today's date, so only today's test time is checked.
			Date testDate=combinDate(ca.getTime(),plan.getPlanTime());
			long inteval=testDate.getTime()-System.currentTimeMillis();
			if(inteval>0&&inteval<INTEVAL_MILLIS){
				testOperation(plan);
			}
		}
	}
	
	private void monthlyTestCtrl(TestPlan plan){
		Calendar ca=Calendar.getInstance();
		if(plan.getPlanMonth()==ca.get(Calendar.DAY_OF_MONTH)){
			Date testDate=combinDate(ca.getTime(),plan.getPlanTime());
			long inteval=testDate.getTime()-System.currentTimeMillis();
			if(inteval>0&&inteval<INTEVAL_MILLIS){
				testOperation(plan);
			}
		}
	}
	
	private MonitorProcessor getProcesser(String port) {
		MonitorProcessor processer = null;
		// This returns null when local UPS display is off or when the connector has no processer
		// for the port. Callers must cope with a null result.
		if (Config.getBoolean("showLocalUPS")) {
			processer = CommConnector.getInstance().getCommProcesser(port);
		}
		return processer;
	}
	
	private void testOperation(TestPlan plan){
		String[] ports=plan.getPorts().split(" ");
		MonitorProcessor processer;
		// An operation other than seconds, minutes or deep does nothing.
		if(plan.getOperation().equals("seconds")){
			for(String port:ports){
				processer=getProcesser(port);
				if(isCouldExcuteBatteryTest(processer)){
					try {
						processer.tenSencondsBatteryTestCtrl();
						recordBatteryTestEvent(port, processer.getProtocol().getProtocolID(), plan.getCycle());
					} catch (Exception e) {
						// A failed test logs event 4002 for that port. Skipped ports log nothing.
						EventsHandler.handleEvent(port,"4002" , processer.getProtocol().getProtocolID(), false);
					}
				}
			}
		}else if(plan.getOperation().equals("minutes")){
			for(String port:ports){
				processer=getProcesser(port);
				if(isCouldExcuteBatteryTest(processer)){
					try {					
						// The plan's delay minutes set how long the timed test runs.
						processer.munitesBatteryTestCtrl(plan.getDelayMinute());
						recordBatteryTestEvent(port, processer.getProtocol().getProtocolID(), plan.getCycle());
					} catch (Exception e) {
						EventsHandler.handleEvent(port,"4002" , processer.getProtocol().getProtocolID(), false);
					}
				}
			}
			
		}else if(plan.getOperation().equals("deep")){
			for(String port:ports){
				processer=getProcesser(port);
				if(isCouldExcuteBatteryTest(processer)){
					try {	
						processer.testOperation();
						recordBatteryTestEvent(port, processer.getProtocol().getProtocolID(), plan.getCycle());
					} catch (Exception e) {
						EventsHandler.handleEvent(port,"4002" , processer.getProtocol().getProtocolID(), false);
					}
				}
			}
			
		}
	}
	
	/**
	 * A null processer counts as not able to test. Otherwise the protocol decides from the
	 * processer's current work info.
	 */
	private final boolean isCouldExcuteBatteryTest(final MonitorProcessor processer){
		if(processer!=null)
			return processer.getProtocol().isCouldExcuteBatteryTest(processer.getWorkInfo());
		return false;
	}
	
	private final void recordBatteryTestEvent(String portName,String ptid,String planCycle){
		// All four known cycles record the same event, and any other cycle records nothing. The
		// code also goes to BatteryTestEndHandler along with the event log.
		if(planCycle.equals("once")){
			EventsHandler.handleEvent(portName,"4009" , ptid, false);
			BatteryTestEndHandler.putBatteryTestEvent("4009");
		}else if(planCycle.equals("daily")){
			EventsHandler.handleEvent(portName,"4009" , ptid, false);
			BatteryTestEndHandler.putBatteryTestEvent("4009");
		}else if(planCycle.equals("weekly")){
			EventsHandler.handleEvent(portName,"4009" , ptid, false);
			BatteryTestEndHandler.putBatteryTestEvent("4009");
		}else if(planCycle.equals("monthly")){
			EventsHandler.handleEvent(portName,"4009" , ptid, false);
			BatteryTestEndHandler.putBatteryTestEvent("4009");
		}
	}
	
}
