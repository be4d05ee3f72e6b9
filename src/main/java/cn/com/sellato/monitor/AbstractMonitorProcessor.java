/*
 * Base for UPS monitor processors that drive one device through a shared communication handler.
 * Most methods build short text commands, send them, and compare the reply with "(ACK" or "(NAK",
 * or parse fields from it. The constructor builds empty data holders, stores the handler, sets the
 * protocol, queries the device and then loads or creates the battery purchase record for it. Every
 * command goes through the synchronized excuteCommand, which counts consecutive failures and
 * closes the link at the configured limit. The shutdown methods read the shutdown configuration to
 * run a user program, switch the UPS off and shut the host down; battery-mode actions run on
 * timers that check the work mode again when they fire.
 */
package cn.com.sellato.monitor;

import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.voltronic.util.Constants;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.RatingInfo;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.SnmpEnvInfo;
import cn.com.sellato.data.bean.UpsIdentity;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.rmiclass.GlobalService;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.RemoteShutdownProcesser;
import cn.com.sellato.work.SystemShutdown;

import java.io.IOException;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the abstract commands, among them offSwitchCtrl, which every shutdown path
 * below calls to switch the UPS off.
 */
public abstract class AbstractMonitorProcessor implements MonitorProcessor {

	protected static final Logger logger = Logger.getLogger(AbstractMonitorProcessor.class);
	
	public static final String SUCCESS = "success";

	public static final String FAILURE = "failure";

	public static final String ERROR = "error";

	/**
	 * Setters compare the whole reply with this value case-insensitively, so any other reply,
	 * including the empty string returned on failure, counts as failure.
	 */
	protected static final String ACK = "(ACK";

	protected static final String NAK = "(NAK";
	
	/**
	 * Timer tasks read the work mode from this object when they fire, and
	 * logingCommunicateException clears it once the failure limit is reached.
	 */
	protected WorkInfo workInfo;
	
	protected UpsIdentity identity;
	
	protected RatingInfo ratingInfo;
	
	protected BatteryNumber batteryNumber;

	protected IProtocol _protocol;
	
	/**
	 * excuteCommand, getDeviceName and close all delegate to this handler, so it must be set
	 * before any of them is called.
	 */
	protected CommunicateHandlerInterface _handler = null;

	/**
	 * Set by doBatteryWarn, either to the stored record or to a newly added one.
	 */
	protected BuyInfo buyinfo;
	
	protected SnmpEnvInfo snmpInfo ;
	
	/**标志电池低电量是否已经报警*/
	protected boolean isBatLow = false;
	
	/**标志是否需要更换电池*/
	protected boolean isBatMod = false;
	
	/**标志电池容量小于某百分比*/
	protected boolean isBatCap = false;
	
	/**记录通讯异常次数*/
	public int reconnectTimes = 0;

	/**是否关闭连接*/
	protected boolean isClosed = false;
	
	/**是否支持电池个数*/
	protected boolean supportBatNum = true;
	
	/**最近一次的自检进度存储*/
	protected char lastSelfTestProgress = '0';
	
	/**
	 * Read in logingCommunicateException for the reconnect limit after every command.
	 */
	private  GlobalService globalService;

	/** The timers of the last entry into battery mode; the next entry cancels them. */
	private final List<Timer> batteryModeTimers = new ArrayList<Timer>();

	/**
	 * Order matters: the holders must exist before queryUpsInfo fills them, the handler must be
	 * set before any command is sent, and doBatteryWarn runs last because it needs the serial
	 * number, protocol and device name. Exceptions from queryUpsInfo are swallowed, so
	 * construction still finishes with whatever identity data was read.
	 */
	public AbstractMonitorProcessor(CommunicateHandlerInterface handler){
		initDataBuffer();
		setHandler(handler);
		setVoltronicProtocol();
		try{
			queryUpsInfo();
		}catch(Exception e){
			
		}
		doBatteryWarn();

	}
	
	/**
	 * 初始化电池购买信息
	 */
	public void doBatteryWarn(){
		// Looks up the record by serial number and protocol, and also by port when a real serial
		// number is known.
		BatteryWarnDao dao = new BatteryWarnDao();
		String deviceId = getDeviceId();
		String ptid = getProtocol().getProtocolID();
		String portName = getDeviceName();
		BuyInfo oldInfo = null;
		//获取不到sn号时deviceId为00000000000000000000
		if(deviceId.equals("00000000000000000000")){
			// With the placeholder id the port is left out of the lookup, so a device without a
			// serial number still finds its record after it moves to another port; the branch
			// below then stores the new port.
			oldInfo = dao.getBuyInfo(deviceId, ptid);
		}else{
			oldInfo = dao.getBuyInfo(deviceId, ptid, portName);
		}
		// No record yet: a new one gets the battery lifetime from the global config and is saved
		// before it becomes the current record.
		if(oldInfo == null)
		{
			BuyInfo info = new BuyInfo();
			info.setDeviceId(deviceId);
			info.setPortName(portName);
			info.setPtid(ptid);
			info.setBatteryLifetime(PropertiesUtils.getGlobalConfig().getBatteryLifetime());
			dao.addBuyInfo(info);
			setBuyInfo(info);
		}else{
			//deviceId为默认值且端口名不同时，更新记录中的portName
			if(deviceId.equals("00000000000000000000") && !portName.equals(oldInfo.getPortName())){
				dao.updatePortName(deviceId, ptid, portName);
				oldInfo.setPortName(portName);
			}
			setBuyInfo(oldInfo);
		}
	}
	
	/**
	 * 获取deviceId
	 * @return
	 */
	public String getDeviceId(){
		String sn = getIdentity().getProductSN();
		// An empty serial and "----" both map to the same twenty-zero placeholder that
		// doBatteryWarn tests for.
		if("".equals(sn) || "----".equals(sn))
			sn = "00000000000000000000";
		return sn;
	}
	
	/**
	 * Latch that lets the low-battery shutdown run only once per outage; it is cleared when input
	 * power returns.
	 */
	private boolean _shutdownexecute = false;
	
	/**
	 * 
	 * @param inputon : 是否交流输入在线
	 * @param batterylow ：是否电池低
	 * @throws IOException
	 */
	public void shutdownOnlowBattery(boolean inputon,boolean batterylow) throws IOException{
		// Example: calls with (false, true), (false, true), (true, false) run the shutdown once,
		// do nothing on the second call, and on the third call cancel the switch control and
		// remove event 4001. The latch is set only after shutdownOnLowBattery returns, and that
		// call can block while it waits for the user program.
		if(inputon){
			if(_shutdownexecute){
				_shutdownexecute = false;
				cancelSwitchCtrl();
				EventsHandler.removeEvent(getDeviceName(), "4001");
			}
		}else{
			if(batterylow && !_shutdownexecute){
				shutdownOnLowBattery();
				_shutdownexecute = true;
				EventsHandler.handleEvent(getDeviceName(), "4001", getProtocol().getProtocolID(), true);
			}
		}
	}

	/**
	 * 初始化数据
	 */
	protected void initDataBuffer(){
		// The getters return these same instances, so callers hold live objects that later queries
		// update.
		workInfo = new WorkInfo();
		identity = new UpsIdentity();
		ratingInfo = new RatingInfo();
		batteryNumber = new BatteryNumber();
		snmpInfo = new SnmpEnvInfo();
		
		try {
			// On RemoteException the stack trace is printed and construction goes on.
			globalService = new GlobalService();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否关闭连接
	 * @return
	 */
	public boolean closed(){
		return isClosed;
	}
	
	/**
	 * @param handler the _handler to set
	 */
	protected void setHandler(CommunicateHandlerInterface handler) {
		this._handler = handler;
	}

	/**
	 * @param protocol the _protocol to set
	 */
	public void setVoltronicProtocol(IProtocol protocol) {
		this._protocol = protocol;
	}

	public BatteryNumber getBatteryNumber(){
		return batteryNumber;
	}
	
	public BuyInfo getBuyInfo(){
		return buyinfo;
	}
	
	public void setBuyInfo(BuyInfo info){
		buyinfo = info;
	}

	/**
	 * 设置电池数量
	 * @param number
	 * @throws IOException 
	 */
	public abstract boolean setPGR(String number) throws IOException;
	
	/**
	 * 设置电池校准
	 * @param day
	 * @return
	 * @throws IOException 
	 */
	public abstract boolean setPBT(String day) throws IOException;
	
	/**
	 * 查询电池数量
	 * @return
	 * @throws IOException 
	 */
	public abstract String queryQGR() throws IOException;
	
	/**
	 * 查询电池校准
	 * @return
	 * @throws IOException 
	 */
	public abstract String queryQBT() throws IOException;

	/**
	 * Encodes the configured delay as a short string. With a value below 1, the point and the first decimal
	 * digit are kept, so 0.5 gives ".5". Values from 1 up to 10 are padded to two digits, so 3 gives
	 * "03". Larger values are truncated, so 12.7 gives "12".
	 */
	protected String getDelayShutdownTime(){
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		float shutdownTime = shutdown.getShutdownTime();
		String delayShutdownTime ="";
		if(shutdownTime<1){
			delayShutdownTime +=	String.valueOf(shutdownTime).substring(1,3);
		}else if(shutdownTime<10){
			delayShutdownTime += "0"+(int)shutdownTime;
		}else{
			delayShutdownTime +=	String.valueOf((int)shutdownTime);
		}
		return delayShutdownTime;
	}
	
	public UpsIdentity getIdentity() {
		return identity;
	}
	
	public RatingInfo getRatingInfo() {
		return ratingInfo;
	}

	public WorkInfo getWorkInfo() {
		return workInfo;
	}

	public IProtocol getProtocol() {
		return _protocol;
	}
	
	public SnmpEnvInfo getSnmpInfo() {
		return snmpInfo;
	}

	public abstract String offSwitchCtrl() throws IOException;


	public String onSwitchCtrlOntime() throws IOException {
		return excuteCommand("SON",true);
	}

	public String cancelBatteryTest() throws IOException {
		return excuteCommand("CT",true);
	}

	/**
	 * 关闭指定插座组
	 * @param group 插座组的标识
	 * @throws IOException
	 */
	public String offOutletCtrl(String group) throws IOException {
		return excuteCommand("SKOFF"+ group,true);
	}

	/**
	 * 打开指定插座组
	 * @param group 插座组的标识
	 * @throws IOException
	 */
	public String onOutletCtrl(String group) throws IOException{
		return excuteCommand("SKON"+ group,true);
	}
	
	/**
	 * 设置UPS功能
	 * isEnable:true=启用，false=禁用
	 */
	public String setCapability(String letter, boolean isEnable) throws IOException {
		// Example: letter "b" with isEnable true sends "PEb", and an "(ACK" reply returns
		// "success,b". The letter is echoed so the caller can tell which setting the result is
		// for.
		String command = isEnable ? "PE" : "PD";
		command += letter;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return "success"+","+letter;
		else
			return "failure"+","+letter;
	}

	/**
	 * 设置旁路低电压
	 * value 电压值
	 */
	public String setBypassLowVoltage(int value) throws IOException {
		// Puts a 0 before values below 100, so 95 gives "PLV095".
		String blv = value<100?"0"+value:String.valueOf(value);
		String command = "PLV"+blv;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return SUCCESS;
		else
			return FAILURE;
	}

	/**
	 * 设置UPS的电池串数
	 * value 串数
	 */
	public String setBatgn(int value) throws IOException {
		// Pads to two digits, so 5 sends "BATGN05".
		String btnum = value<10?"0"+value:String.valueOf(value);
		String command = "BATGN"+btnum;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK)){
			// After an ACK the device info is queried again so the cached data shows the new
			// battery setting; an IOException from that query reaches the caller.
			queryUpsInfo();
			return SUCCESS;
		}else
			return FAILURE;
	}

	/**
	 * 设置UPS的电池组数
	 * value 组数
	 */
	public String setBatn(int value) throws IOException {
		// Sent without padding, so 2 sends "BATN2".
		String command = "BATN"+value;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK)){
			queryUpsInfo();
			return SUCCESS;
		}else
			return FAILURE;
	}

	/**
	 * 设置旁路高频率
	 * value 频率值
	 */
	public String setBypassHighFrequency(float value) throws IOException {
		// Float concatenation uses Float.toString, so 50 sends "PGF50.0"; the same holds for PSF,
		// FREH and FREL below.
		String command = "PGF"+value;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return SUCCESS;
		else 
			return FAILURE;
	}

	/**
	 * 设置旁路高电压
	 * value 电压值
	 */
	public String setBypassHighVoltage(int value) throws IOException {
		// Padded like the low-voltage setter, so 90 sends "PHV090".
		String bhv = value<100?"0"+value:String.valueOf(value);
		String command = "PHV"+bhv;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return SUCCESS;
		else
			return FAILURE;
	}

	/**
	 * 设置旁路低频率
	 * value 频率值
	 */
	public String setBypassLowFrequency(float value) throws IOException {
		String command = "PSF"+value;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return "success";
		else return "failure";
	}

	/**
	 * 设置输出高频率
	 * value 频率值
	 */
	public String setFreh(float value) throws IOException {
		String command = "FREH"+value;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return "success";
		else return "failure";
	}

	/**
	 * 设置输出低频率
	 * value 频率值
	 */
	public String setFrel(float value) throws IOException {
		String command = "FREL"+value;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return "success";
		else return "failure";
	}

	/**
	 * 设置相角
	 * value 相角值
	 */
	public String setPPD(String value) throws IOException {
		String command = "PPD"+value;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return "success";
		else 
			return "failure";
	}


	/**
	 * 设置输出高电压
	 * value 电压值
	 */
	public String setHeh(int value) throws IOException {
		// Sent without padding, so 250 sends "HEH250"; HEL below works the same way.
		String command = "HEH"+value;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return "success";
		else 
			return "failure";
	}

	/**
	 * 设置输出低电压
	 * value 电压值
	 */
	public String setHel(int value) throws IOException {
		String command = "HEL"+value;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return "success";
		else 
			return "failure";
	}

	/**
	 * 设置指定插座开机延时
	 * value 时间(分钟)
	 * @throws IOException 
	 */
	public String setOutputSocketDelayTime(String outlet, int value) throws IOException {
		// Example: outlet "1" and value 5 send "PSK1005". Values above 999 keep all their digits.
		DecimalFormat df3= new DecimalFormat("000");
		String command = "PSK"+outlet+df3.format(value);//单位为分钟
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return "success";
		else
			return "failure";
	}

	/**
	 * 设置UPS为默认值
	 */
	public String setDefault() throws IOException {
		String returnData = excuteCommand("PF", true);
		if(returnData.equalsIgnoreCase(ACK))
			return "success";
		else 
			return "failure";
	}

	/**
	 * 获取电池低电压值
	 */
	public BatLowVoltage getBatLow()  throws IOException {
		BatLowVoltage batlow = new BatLowVoltage();
		try{
			// The RE0 reply minus its first character is the current low-voltage value.
			String returnData = excuteCommand("RE0",true);
			batlow.setBatlow(Float.parseFloat(returnData.substring(1)));

			String dataStr = excuteCommand("F",true);
			String[]  datas = dataStr.split(" ");
			// The F reply is split on spaces; the first field minus its first character is taken
			// as voltage and the second field as current.
			double voltage = Double.parseDouble(datas[0].substring(1));
			double current = Double.parseDouble(datas[1]);
			// Example: fields "(24.0" and "40.0" give 960, below 1000, so the range is 20 to 24; a
			// product of 1000 or more gives 20 to 28.
			if(voltage*current <1000.0)
			{
				batlow.setMinBatlow(20.0);
				batlow.setMaxBatlow(24.0);
			}else{
				batlow.setMinBatlow(20.0);
				batlow.setMaxBatlow(28.0);
			}
		}catch(Exception e){
			// Any parse or index failure replaces the partly filled object with a fresh default,
			// so a low value already read is dropped too.
			batlow = new BatLowVoltage();
		}
		return batlow;
	}

	/**
	 *  设置电池低电压值
	 * @param value
	 * @return
	 * @throws IOException
	 */
	public boolean setBatLow(int value)  throws IOException{
		// The value is sent without padding.
		String command="W0E"+value;
		String returnData =  excuteCommand(command,true);
		if(returnData.equalsIgnoreCase(ACK))
			return true;
		else
			return false;
	}

	/**
	 * 获取指定插座开机延时
	 */
	public int getOutputSocketDelayTime(String socketNum)  throws IOException{
		String command="QSKT"+socketNum;
		String returnData =  excuteCommand(command,true);
		int result = 0;
		// Example: a reply "(010" gives 10. A NAK gives -1, and so does an empty reply, because
		// substring(1) throws on it.
		if(returnData.equalsIgnoreCase(NAK))
			result = -1;
		else{
			try{
				result = Integer.parseInt(returnData.substring(1));
			}catch(Exception e){
				result = -1;
			}
		}
		return result;
	}

	/**
	 * 获取相角
	 */
	public PhaseAngle getPPD()  throws IOException{
		String returnData = excuteCommand("QPD",true);
		PhaseAngle pa = new PhaseAngle();
		// The reply must contain a space: the first field minus its first character is the input
		// angle and the second field is the output angle. Otherwise the index exception is not
		// caught here.
		String[] angles = returnData.split(" ");
		pa.setInputPhaseAngle(angles[0].substring(1));
		pa.setOutputPhaseAngle(angles[1]);
		return pa;
	}


	
	/**
	 * Each timer checks again that the UPS is still in "Battery mode" when it fires. Returning to
	 * line power before then makes the pending action do nothing, and the next entry into battery
	 * mode cancels the timers of the one before, so the delays count from the last power failure.
	 */
	public void shutdownOnBatteryMode(){
		// Cancels the timers from the previous entry so that only the latest outage can trigger
		// actions.
		for (Timer timer : batteryModeTimers) {
			timer.cancel();
		}
		batteryModeTimers.clear();
		final Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		if(shutdown.isBatModeShutdown()){
			try {
				//执行程序
				long delayTime = shutdown.getBatModeShutdownTime() * 60 * 1000 + shutdown.getBatModeShutdownSeconds() * 1000;
				// The program is started ExcuteProgramTimeMillis before the shutdown. With 60000
				// ms that is at 90000 ms; a negative result is raised to 0 when scheduled, so the
				// program then starts at once.
				long execTime = delayTime - shutdown.getExcuteProgramTimeMillis();
				if(shutdown.getExcuteProgram() != null && !"".equals(shutdown.getExcuteProgram())){
					Timer executeFileTimer = new Timer();
					batteryModeTimers.add(executeFileTimer);
					executeFileTimer.schedule(new TimerTask(){
						public void run(){
							// Checked when the timer fires, so a return to line power in the
							// meantime skips the action.
							if(workInfo.getWorkMode().equals("Battery mode")) {
								SystemTrayUDPClient client = null;
							    try{
							    	if(shutdown.getExcuteProgram() != null && !shutdown.getExcuteProgram().equals("")){
							    		// Asks the local tray process on port 33654 to run the
							    		// program. A "(NAK" reply means it did not, so the program
							    		// is started here, made executable first on Linux.
							    		client = new SystemTrayUDPClient("localhost", 33654);
										client.send(("exec###" + shutdown.getExcuteProgram()).getBytes());
										String reply = new String(client.receive(), "UTF-8");
										if(reply.equals("(NAK")){
											if(Constants.IS_OS_LINUX){
												Runtime.getRuntime().exec("chmod a+x " + shutdown.getExcuteProgram());
											}
							    			Runtime.getRuntime().exec(shutdown.getExcuteProgram());
							    		}
									}
				    			}catch(Exception e){
				    				// Any failure on the UDP path, including no reply, falls back
				    				// to starting the program directly; errors from that attempt
				    				// are ignored.
				    				try {
				    					if(Constants.IS_OS_LINUX){
											Runtime.getRuntime().exec("chmod a+x " + shutdown.getExcuteProgram());
										}
										Runtime.getRuntime().exec(shutdown.getExcuteProgram());
									} catch (IOException e1) {}
				    			}finally{
				    				if(client != null) client.close();
				    			}
							}
						}
					},Math.max(0, execTime));
				}
				
				Timer shutdownTimer = new Timer();
				batteryModeTimers.add(shutdownTimer);
				// Fires at the full delay: the UPS is switched off first if configured, and then
				// the host is shut down.
				shutdownTimer.schedule(new TimerTask(){
					public void run(){
						if(workInfo.getWorkMode().equals("Battery mode")) {
							//关闭ups
							if(shutdown.isBatModeShutdownUps()){
								try {
									offSwitchCtrl();
								} catch (IOException e) {}
								logger.debug("执行UPS关机");
							}
							//关闭系统
							SystemShutdown.shutdown(getDeviceName(),getProtocol().getProtocolID());
						}
					}
				}, delayTime);
				logger.info("延迟"+delayTime/1000+"秒关机，开始计时");
			} catch (Exception e) {
				logger.error(e);
			}
			
			//提示消息
			try {
				Timer warningTimer = new Timer();
				batteryModeTimers.add(warningTimer);
				// Example: a delay of 150 s with 30 s of alert time starts the warnings at 120000
				// ms.
				long delayWarningTime = (shutdown.getBatModeShutdownTime() * 60 + shutdown.getBatModeShutdownSeconds() - shutdown.getBeforeAlertTime()) * 1000;
				// Timer.schedule rejects a period of zero or less and a negative start; the
				// IllegalArgumentException lands in the catch below and is only logged.
				long warningPeriod = shutdown.getAlertIntervalTime() * 1000;
				
				warningTimer.schedule(new TimerTask(){
					// Starts at the alert time and drops by the interval on each run. With 30 s
					// and 10 s it shows 30, 20 and 10, then skips the message once it reaches 0.
					private int leftSeconds;
					{
						leftSeconds = shutdown.getBeforeAlertTime();
					}
					
					public void run(){
						if(workInfo.getWorkMode().equals("Battery mode")){
							//本地
							GlobalConfig config = new GlobalConfig();
							// The language is read again on every run, so a change made during the
							// countdown applies to the next message.
							PropertiesUtils.wrapProperties(config);
							String type = null;
							String name = null;
							if(config.getLanguage().equals("zh_CN")) {
								type = "系统关机信息";
								if(shutdown.isShutdownMode()){
									name = "系统将在"+leftSeconds+"秒后关闭";
								}else{
									name = "系统将在"+leftSeconds+"秒后休眠";
								}
							}else {
								type = "System Shutdown Infomation";
								if(shutdown.isShutdownMode()){
									name = "System shutdown after "+leftSeconds+" seconds";
								}else{
									name = "System sleep after "+leftSeconds+" seconds";
								}
							}
							if(leftSeconds>0){
								EventsHandler.trayClient(type, null, name);
							}	
							leftSeconds -= shutdown.getAlertIntervalTime();
						}else{
							// Leaving battery mode stops the repeating warnings.
							warningTimer.cancel();
						}
					}
				}, delayWarningTime, warningPeriod);
			}catch (Exception e) {
				logger.error(e);
			} 
		}
		//在电池模式下发送远程关机报警
        RemoteShutdown remoteShutdown = new RemoteShutdown();
        // This check is separate from the local battery-mode setting above, so the remote message
        // can be scheduled even when local shutdown is off.
        PropertiesUtils.wrapProperties(remoteShutdown);
        if(remoteShutdown.isBatteryMode()){
        	// Same formula as the local delay: minutes times 60000 plus seconds times 1000.
        	long delayTime = remoteShutdown.getBatteryModeTime() * 60 * 1000 + remoteShutdown.getBatteryModeSeconds() * 1000;
        	Timer shutdownTimer = new Timer();
        	batteryModeTimers.add(shutdownTimer);
			shutdownTimer.schedule(new TimerTask(){
					public void run(){
						if(workInfo.getWorkMode().equals("Battery mode")) {
							RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
							processer.sendRemoteShutdownMsg();
						}
				}
			}, delayTime);
			logger.info("延迟"+remoteShutdown.getBatteryModeTime()+"分钟远程关机，开始计时");
         }
     }
	
	protected void shutdownOnLowBattery(){
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		//在低电压保护远程关机
 		RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
 		// The remote low-battery message is sent on every call, before the local setting is
 		// checked.
 		processer.sendLowLevelRemoteShutdownMsg();
 		if(shutdown.isLowBatShutdown()){
 			if(shutdown.getExcuteProgram() != null && !"".equals(shutdown.getExcuteProgram())){
 				SystemTrayUDPClient client = null;
 				try {
					client = new SystemTrayUDPClient("localhost", 33654);
					client.send(("exec###" + shutdown.getExcuteProgram()).getBytes());
					
					String reply = new String(client.receive(), "UTF-8");
					if(reply.equals("(NAK")){
						if(Constants.IS_OS_LINUX){
							Runtime.getRuntime().exec("chmod a+x " + shutdown.getExcuteProgram());
						}
		    			Runtime.getRuntime().exec(shutdown.getExcuteProgram());
		    		}
					// Blocks the calling thread for the configured program time before the UPS and
					// host are shut down.
					Thread.sleep(shutdown.getExcuteProgramTimeMillis());
				} catch (Exception e) {
					try {
						if(Constants.IS_OS_LINUX){
							Runtime.getRuntime().exec("chmod a+x " + shutdown.getExcuteProgram());
						}
						Runtime.getRuntime().exec(shutdown.getExcuteProgram());
					} catch (IOException e1) {}
				}finally{
    				if(client != null) client.close();
    			}
 			}
			
 			//关闭UPS
			if(shutdown.getLowBatShutdownUPS() == 1){
				try {
					offSwitchCtrl();
					logger.info("执行UPS关机");
				} catch (IOException e) {}
			}else if(shutdown.getLowBatShutdownUPS() == 0){
				String protocolId = getProtocol().getProtocolID();
				if(!protocolId.equals("MODBUS") && !protocolId.equals("P02") && !protocolId.equals("P03")){
					try {
						offSwitchCtrl();
						logger.info("执行UPS关机");
					} catch (IOException e) {}
				}
			}
			//关闭系统
			SystemShutdown.shutdown(getDeviceName(),getProtocol().getProtocolID());
		}
	}
	
	protected void shutdownOnBatteryCapacity(){
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		//远程关机
 		RemoteShutdown remoteShutdown = new RemoteShutdown();
        PropertiesUtils.wrapProperties(remoteShutdown);
        // The remote message is sent only when remote capacity shutdown is enabled; it does not
        // depend on the local setting.
        if(remoteShutdown.isBatCapRemoteShutdown()){
     		RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
     		processer.sendRemoteBatCapShutdownMsg();
     		logger.info("电池模式下电池容量低于N时发送远程关机");
     	}
 		
 		if(shutdown.isBatCapacityShutdown()){
 			if(shutdown.getExcuteProgram() != null && !"".equals(shutdown.getExcuteProgram())){
 				SystemTrayUDPClient client = null;
 				try {
					client = new SystemTrayUDPClient("localhost", 33654);
					client.send(("exec###" + shutdown.getExcuteProgram()).getBytes());
					
					String reply = new String(client.receive(), "UTF-8");
					if(reply.equals("(NAK")){
						if(Constants.IS_OS_LINUX){
							Runtime.getRuntime().exec("chmod a+x " + shutdown.getExcuteProgram());
						}
		    			Runtime.getRuntime().exec(shutdown.getExcuteProgram());
		    		}
					Thread.sleep(shutdown.getExcuteProgramTimeMillis());
				}catch (Exception e) {
					try {
						if(Constants.IS_OS_LINUX){
							Runtime.getRuntime().exec("chmod a+x " + shutdown.getExcuteProgram());
						}
						Runtime.getRuntime().exec(shutdown.getExcuteProgram());
					} catch (IOException e1) {}
				}finally{
    				if(client != null) client.close();
    			}
 			}
 			
 			//关闭系统
			SystemShutdown.shutdown(getDeviceName(),getProtocol().getProtocolID());
 		}
 		// Under the same flag the UPS is switched off only after SystemShutdown.shutdown returns,
 		// the reverse of the low-battery order.
 		if(shutdown.isBatCapacityShutdown()){
 			try{
 				offSwitchCtrl();
 				logger.info("执行UPS关机");
 			}catch(IOException e){}
 		}
	}

	/**
	 * 返回设备状态描述
	 * @param status
	 * @return
	 */
	public String queryMorphological(String status) {
        // Only the first two characters matter: "00", "01" and "10" are mapped, and anything else,
        // such as "11", gives "".
        if(status.startsWith("00"))
            return "standby";
        else if(status.startsWith("01"))
            return "line-interactive";
        else if(status.startsWith("10"))
            return "on-line";
        else
            return "";
	}

    /**
     * Serialised so that commands from the timers and from callers never interleave on the shared
     * handler. A null or empty reply counts as a failure just like an exception. On an exception
     * or a null reply the method returns "", so callers get an empty string rather than null.
     */
    public synchronized String excuteCommand(String command, boolean isResponse) {
		boolean result = true;
		String reply = "";
		try {
			 reply = _handler.excuteCommand(command, isResponse);
			 if(reply == null || "".equals(reply)) {
				 reply = "";
				 result = false;
			 }
		} catch (Exception ex) {
			result = false;
		}
		finally {
			// In finally, so every call counts toward the failure limit, including one whose
			// handler threw.
			logingCommunicateException(result);
		}
		return reply;
	}

	/**
	 * 处理通讯异常
	 * @param success
	 */
	public void logingCommunicateException(boolean success){
		//连续超过一定次数通信异常
		if(success){
			// Any success resets the count, so only consecutive failures reach the limit.
			reconnectTimes = 0;
		}else{
			reconnectTimes++;
		}
		
		int reconnectCount = globalService.getGlobalConfig().getReconnectCount();
		// Example: with a limit of 3 the third consecutive failure raises event 6001 and closes
		// the link. A fourth clears and closes again without a new event, because the event is
		// sent only on equality.
		if(reconnectTimes >= reconnectCount){
			if(reconnectTimes == reconnectCount)
				EventsHandler.handleEvent(getDeviceName(), "6001",getProtocol().getProtocolID(),false);
			getWorkInfo().clear();
			close();
			logger.error("连续" + reconnectTimes + "次通讯失败，通讯端口关闭");
		}
	}

	/**
	 *
	 * @param oid
     * @param value
     * @param dataType
     *            1 int 2 float 3 boolean
     * @return
     */
	public String excuteCommand(String oid,String value,int dataType){
		// The base version sends nothing and returns null; the same holds for the two methods
		// below.
		return null;
	}
	
	public String excuteCommand(int address,short value) throws IOException{
		return null;
	}
	
	
	/**
	 * 单路整流逆变控制
	 */
	public String rectifierInverterCtrl(int unit) throws IOException{
		return null;
	}
	
	public String getDeviceName(){
		// Used as the device key for events and shutdown calls throughout this class.
		return _handler.getDeviceName();
	}
	
	/**
	 * 关闭连接
	 */
	public void close(){
		// The flag is set before the handler closes, so closed() reports true even if the
		// handler's close throws.
		isClosed = true;
		_handler.close();
	}
	
}
