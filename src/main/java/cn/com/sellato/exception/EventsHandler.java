/*
 * Handles power-device events against event definitions read from XML files in the xml folder
 * under the working directory. The full definition file is loaded once into a shared document when
 * the class is first used. Detection code calls handleEvent with a port name and event code. The
 * code is looked up in a per-port set of raised events, and a first occurrence goes to
 * recordEvent. recordEvent reads that event's stored configuration and then records, beeps,
 * broadcasts, shows a tray message and starts a sender. The query methods join stored event rows
 * with the XML definitions to add localized names and types, and to count events per id over time
 * periods.
 */
package cn.com.sellato.exception;

import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.voltronic.util.DateUtils;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.SendEventsUtil;
import cn.com.sellato.work.BroadcastHandler;
import cn.com.sellato.work.SystemShutdown;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 事件处理类 1. 被事件检测类回调，处理事件。处理方式由事件配置表配置指定 2. 事件的全局配置变更后进行重新读取和刷新 3. 事件的报警状态进行记录，直到被消除
 */
public class EventsHandler {
	/**
	 * Parsed full definition file, set once by the static initializer and used for every id lookup
	 * in this class; it stays null if the file is missing or fails to parse.
	 */
	private static Document document;
	/**
	 * Maps each port name to the event codes currently raised on it. The contains checks before
	 * each add keep every list free of duplicates, so a code is handled only once until
	 * removeEvent or removeDeviceEvents clears it.
	 */
	private static Map<String, List<String>> eventsMap = new HashMap<String, List<String>>();
	
	/**
	 * Returns the shared full-definition document, not a fresh read of the file.
	 */
	public static Document getDocument(){
		return document;
	}
	
	/**
	 * Parses the extension definition file again on each call and returns its top-level event
	 * elements, none when the file is absent.
	 */
	public static List<Element> getExtEventDocument(){
		Document document = doDocument("eletricEvents_EXT.xml");
		if (document == null) {
			return new ArrayList<Element>();
		}
		return document.getRootElement().elements("event");
	}
	/**
	 * Each call parses the file named after ptid again, as eletricEvents_<ptid>.xml. For example,
	 * ptid "P04" reads eletricEvents_P04.xml.
	 */
	public static List<Element> getEventDocument(String ptid){
		String fileName="";
		// An empty ptid maps to the PMV file instead of producing eletricEvents_.xml.
		if("".equals(ptid)){
			fileName = "eletricEvents_PMV.xml";
		}else{
			fileName="eletricEvents_"+ptid+".xml";
		}

		Document document = doDocument(fileName);
		return document.getRootElement().elements("event");
	}
	
	public static List<Element> getAllEvent(){
		Document document = doDocument("eletricEvents.xml");
		return document.getRootElement().elements("event");
	}
	/**
	 * Returns null when the file does not exist, is not a regular file, or cannot be parsed; parse
	 * errors are printed only to stderr.
	 */
	public static Document doDocument(String fileName){
		Document document = null;
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			// These three features turn off external general entities, external parameter entities
			// and external DTD loading. If the parser rejects a feature, the exception is
			// swallowed and reading goes on with the parser's defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
		}
		// The path is resolved against the user.dir system property, so the xml folder must sit
		// under the process's working directory.
		File file = new File(System.getProperty("user.dir") + File.separator
				+ "xml" + File.separator + fileName);
		if (file != null && file.exists() && file.isFile()) {
			FileInputStream input = null;
			try {
				input = new FileInputStream(file);
				document = reader.read(input);
			} catch (Exception e) {
				System.err.println(e.getMessage());
			} finally {
				// The stream is closed in finally so the file handle is released even when the
				// parse throws.
				if (input != null) {
					try {
						input.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return document;
	}
	static {
		// Runs once at class initialization, before any static method here can use the shared
		// document.
		document = doDocument("eletricEvents.xml"); //不管EXT文件有无 都先读此配置
	}

	/**
	 * 查询用电现象信息
	 */
	public static List<EventInfo> queryPortEvents(Date startDate, Date endDate,
			String port) {
		// Expects every stored event id to have a matching element in the shared document, because
		// the lookup result is dereferenced directly. All per-language name and type attributes
		// are copied onto each row so the caller can pick the language later.
		EventDao eventDao = new EventDao();
		List<EventInfo> events = eventDao.getEvents(startDate, endDate, port);
		for (EventInfo event : events) {
			Element eventEle = (Element) document.selectSingleNode("//event[@id='"+event.getEventId()+"']");
			event.setLevel(eventEle.attributeValue("level"));
			event.setName(eventEle.attributeValue("name"));
			event.setType(eventEle.attributeValue("type"));
			
			event.setTwName(eventEle.attributeValue("twName"));
			event.setTwType(eventEle.attributeValue("twType"));
			event.setEnName(eventEle.attributeValue("enName"));
			event.setEnType(eventEle.attributeValue("enType"));
			event.setFrName(eventEle.attributeValue("frName"));
			event.setFrType(eventEle.attributeValue("frType"));
			event.setDeName(eventEle.attributeValue("deName"));
			event.setDeType(eventEle.attributeValue("deType"));
			event.setItName(eventEle.attributeValue("itName"));
			event.setItType(eventEle.attributeValue("itType"));
			event.setPlName(eventEle.attributeValue("plName"));
			event.setPlType(eventEle.attributeValue("plType"));
			event.setPtName(eventEle.attributeValue("ptName"));
			event.setPtType(eventEle.attributeValue("ptType"));
			event.setRusName(eventEle.attributeValue("rusName"));
			event.setRusType(eventEle.attributeValue("rusType"));
			event.setSpName(eventEle.attributeValue("spName"));
			event.setSpType(eventEle.attributeValue("spType"));
			event.setUkrName(eventEle.attributeValue("ukrName"));
			event.setUkrType(eventEle.attributeValue("ukrType"));
			event.setTurName(eventEle.attributeValue("turName"));
			event.setTurType(eventEle.attributeValue("turType"));
			event.setCsName(eventEle.attributeValue("csName"));
			event.setCsType(eventEle.attributeValue("csType"));
		}
		return events;
	}
	/**
	 * 查询用电现象信息
	 */
	public static ArrayList<EventInfo> queryPortEvents(Date startDate, Date endDate,String port,String ptid) {
		// Rows are filtered by ptid as well as by period and port.
		EventDao eventDao = new EventDao();
		ArrayList<EventInfo> events = eventDao.getEvents(startDate, endDate, port,ptid);
		for (EventInfo event : events) {
			Element eventEle = (Element) document.selectSingleNode("//event[@id='" + event.getEventId() + "']");
			// Rows whose id has no definition are still returned, but their localized fields stay
			// unset.
			if (eventEle != null) {
				event.setLevel(eventEle.attributeValue("level"));
				event.setName(eventEle.attributeValue("name"));
				event.setType(eventEle.attributeValue("type"));
				
				event.setTwName(eventEle.attributeValue("twName"));
				event.setTwType(eventEle.attributeValue("twType"));
				event.setEnName(eventEle.attributeValue("enName"));
				event.setEnType(eventEle.attributeValue("enType"));
				event.setFrName(eventEle.attributeValue("frName"));
				event.setFrType(eventEle.attributeValue("frType"));
				event.setDeName(eventEle.attributeValue("deName"));
				event.setDeType(eventEle.attributeValue("deType"));
				event.setItName(eventEle.attributeValue("itName"));
				event.setItType(eventEle.attributeValue("itType"));
				event.setPlName(eventEle.attributeValue("plName"));
				event.setPlType(eventEle.attributeValue("plType"));
				event.setPtName(eventEle.attributeValue("ptName"));
				event.setPtType(eventEle.attributeValue("ptType"));
				event.setRusName(eventEle.attributeValue("rusName"));
				event.setRusType(eventEle.attributeValue("rusType"));
				event.setSpName(eventEle.attributeValue("spName"));
				event.setSpType(eventEle.attributeValue("spType"));
				event.setUkrName(eventEle.attributeValue("ukrName"));
				event.setUkrType(eventEle.attributeValue("ukrType"));
				event.setTurName(eventEle.attributeValue("turName"));
				event.setTurType(eventEle.attributeValue("turType"));
				event.setCsName(eventEle.attributeValue("csName"));
				event.setCsType(eventEle.attributeValue("csType"));
			}
		}
		return events;
	}
	/**
	 * 事件处理
	 * 
	 * @param eventCode
	 */
	public static void handleEvent(String portName, String eventCode,String ptid,boolean isStore) {
		// A port's set is created lazily on its first event.
		List<String> events = eventsMap.get(portName);
		if (events == null) {
			events = new LinkedList<String>();
			eventsMap.put(portName, events);
		}
		// A code already raised on this port is ignored completely: nothing is recorded, beeped or
		// sent again until the code is removed.
		if (events.contains(eventCode)) { // 该事件已经发生过了，不再做处理
			return;
		}
		// 仅在isStore时将事件加入已发生事件集合
		if(isStore){
			// When isStore is false the code is not remembered, so the same event is dispatched
			// again on every call.
			events.add(eventCode);
		}

		// The event is dispatched after the set has been updated, so a store request marks the
		// code as raised even if dispatching fails.
		recordEvent(portName, eventCode,ptid);
	}
	/**
	 * 从事件集合中将此事件移除
	 * 
	 * @param portName
	 * @param eventCode
	 */
	public static void removeEvent(String portName, String eventCode) {
		// Removing an unknown port or code has no effect. Once removed, the next handleEvent call
		// for that code dispatches it again.
		List<String> events = eventsMap.get(portName);
		if (events != null) {
			events.remove(eventCode);
		}
	}
	
	/**
	 * 处理完这个事件后存储此事件
	 * 
	 * @param portName
	 * @param eventCode
	 */
	public static void putEvent(String portName, String eventCode) {
		// Marks the code as raised without dispatching it, so a later handleEvent for the same
		// port and code returns early.
		List<String> events = eventsMap.get(portName);
		if (events == null) {
			events = new LinkedList<String>();
			eventsMap.put(portName, events);
		}
		if (!events.contains(eventCode)) {
			events.add(eventCode);
		}
	}
	
	/**
	 * 清除此设备上的事件报警标志
	 * 
	 * @param portName
	 */
	public static void removeDeviceEvents(String portName){
		// Drops the port's whole set, so every event on that device can be dispatched again.
		eventsMap.remove(portName);
	}
	
	/**
	 * 电池电量报警事件
	 * @param info
	 */
	public static void batteryWarnEvent(BuyInfo info){
		// The battery event skips the raised-events set and the record and buzzer steps, so each
		// call notifies again.
		String eventId ="4019";// 电池电量报警事件ID
		String portName = ""; 
		// When the device id equals this constant, the key is ptid_portName; otherwise it is
		// deviceId_ptid_portName. For example, device "D1", ptid "P04" and port "COM3" give
		// "D1_P04_COM3".
		if("00000000000000000000".equals(info.getDeviceId())){
			portName = info.getPtid()+"_"+info.getPortName();
		}else{
			portName = info.getDeviceId()+"_"+info.getPtid()+"_"+info.getPortName();
		}
		
		EventConfigDao configDao = new EventConfigDao();
		// Both the stored configuration and the XML element for this id must exist, since neither
		// is null-checked before use.
		EletricEvent eventConfig = configDao.getEventConfigById(eventId);
		Element eventEle = (Element) document.selectSingleNode("//event[@id='"+eventId+"']");
		GlobalConfig globalConfig = PropertiesUtils.getGlobalConfig();
		String type = null, name = null;
		// The configured language selects which attribute pair supplies the type and name. zh_CN
		// uses the unprefixed attributes.
		if (globalConfig.getLanguage().equals("zh_CN")) {
			type = eventEle.attributeValue("type");
			name = eventEle.attributeValue("name");
		}else if(globalConfig.getLanguage().equals("zh_TW")) {
			type = eventEle.attributeValue("twType");
			name = eventEle.attributeValue("twName");
		}else if(globalConfig.getLanguage().equals("fr_FR")) {
			type = eventEle.attributeValue("frType");
			name = eventEle.attributeValue("frName");
		}else if(globalConfig.getLanguage().equals("de_DE")) {
			type = eventEle.attributeValue("deType");
			name = eventEle.attributeValue("deName");
		}else if(globalConfig.getLanguage().equals("it_IT")) {
			type = eventEle.attributeValue("itType");
			name = eventEle.attributeValue("itName");
		}else if(globalConfig.getLanguage().equals("pl_PL")) {
			type = eventEle.attributeValue("plType");
			name = eventEle.attributeValue("plName");
		}else if(globalConfig.getLanguage().equals("pt_PT")) {
			type = eventEle.attributeValue("ptType");
			name = eventEle.attributeValue("ptName");
		}else if(globalConfig.getLanguage().equals("ru_RU")) {
			type = eventEle.attributeValue("rusType");
			name = eventEle.attributeValue("rusName");
		}else if(globalConfig.getLanguage().equals("es_ES")) {
			type = eventEle.attributeValue("spType");
			name = eventEle.attributeValue("spName");
		}else if(globalConfig.getLanguage().equals("uk_UA")) {
			type = eventEle.attributeValue("ukrType");
			name = eventEle.attributeValue("ukrName");
		}else if(globalConfig.getLanguage().equals("tr_TR")) {
			type = eventEle.attributeValue("turType");
			name = eventEle.attributeValue("turName");
		}else if(globalConfig.getLanguage().equals("cs_CS")) {
			type = eventEle.attributeValue("csType");
			name = eventEle.attributeValue("csName");
		}else {
			// Any language not listed above, including a null-free unknown value, falls back to
			// the English attributes.
			type = eventEle.attributeValue("enType");
			name = eventEle.attributeValue("enName");
		}
	
		// Broadcast and tray notification each depend on their own configuration flag, while the
		// sender thread below is always started and receives the configuration itself.
		if(eventConfig.isBroadcastMethod()){
			BroadcastHandler broadcastHandler = new BroadcastHandler(type, portName, name);
			broadcastHandler.start();
		}
		if(eventConfig.isWarningMethod()){
			trayClient(type, portName, name);
		}
		SendEventsUtil sendEventsUtil = new SendEventsUtil(portName, type,name, eventConfig, globalConfig);
		sendEventsUtil.start();
	}
	
	@SuppressWarnings("deprecation")
	private static void recordEvent(String portName, String eventId,String ptid) {
		EventConfigDao configDao = new EventConfigDao();
		// Configuration comes from the database through EventConfigDao, and display text comes
		// from the shared XML document; both must hold an entry for this id.
		EletricEvent eventConfig = configDao.getEventConfigById(eventId);
		Element eventEle = (Element) document.selectSingleNode("//event[@id='"+eventId+"']");
		GlobalConfig globalConfig = PropertiesUtils.getGlobalConfig();
		
		// A database row is written only when recording is enabled for this event, and it is
		// tagged with the port and ptid.
		if(eventConfig.isRecordMethod()){
			EventDao eventDao = new EventDao(); 
			eventDao.addEventRecord(eventId, portName,ptid);
		}
		// The local toolkit beep always sounds when the buzzer is enabled. The shutdown object's
		// beep(10) is added only when such an object is registered.
		if(eventConfig.isBuzzerMethod()){
			Toolkit.getDefaultToolkit().beep();
			if(SystemShutdown.getShutdownObj()!=null){
				SystemShutdown.getShutdownObj().beep(10);
			}
		}
		// The language mapping below is the same as in batteryWarnEvent, so a new language must be
		// added to both chains.
		String type = null, name = null;
		
		if (globalConfig.getLanguage().equals("zh_CN")) {
			type = eventEle.attributeValue("type");
			name = eventEle.attributeValue("name");
		}else if(globalConfig.getLanguage().equals("zh_TW")) {
			type = eventEle.attributeValue("twType");
			name = eventEle.attributeValue("twName");
		}else if(globalConfig.getLanguage().equals("fr_FR")) {
			type = eventEle.attributeValue("frType");
			name = eventEle.attributeValue("frName");
		}else if(globalConfig.getLanguage().equals("de_DE")) {
			type = eventEle.attributeValue("deType");
			name = eventEle.attributeValue("deName");
		}else if(globalConfig.getLanguage().equals("it_IT")) {
			type = eventEle.attributeValue("itType");
			name = eventEle.attributeValue("itName");
		}else if(globalConfig.getLanguage().equals("pl_PL")) {
			type = eventEle.attributeValue("plType");
			name = eventEle.attributeValue("plName");
		}else if(globalConfig.getLanguage().equals("pt_PT")) {
			type = eventEle.attributeValue("ptType");
			name = eventEle.attributeValue("ptName");
		}else if(globalConfig.getLanguage().equals("ru_RU")) {
			type = eventEle.attributeValue("rusType");
			name = eventEle.attributeValue("rusName");
		}else if(globalConfig.getLanguage().equals("es_ES")) {
			type = eventEle.attributeValue("spType");
			name = eventEle.attributeValue("spName");
		}else if(globalConfig.getLanguage().equals("uk_UA")) {
			type = eventEle.attributeValue("ukrType");
			name = eventEle.attributeValue("ukrName");
		}else if(globalConfig.getLanguage().equals("tr_TR")) {
			type = eventEle.attributeValue("turType");
			name = eventEle.attributeValue("turName");
		}else if(globalConfig.getLanguage().equals("cs_CS")) {
			type = eventEle.attributeValue("csType");
			name = eventEle.attributeValue("csName");
		}else {
			type = eventEle.attributeValue("enType");
			name = eventEle.attributeValue("enName");
		}
	
		// The broadcast runs on its own started handler, so this method does not wait for it.
		if(eventConfig.isBroadcastMethod()){
			BroadcastHandler broadcastHandler = new BroadcastHandler(type, portName, name);
			broadcastHandler.start();
		}
		if(eventConfig.isWarningMethod()){
			trayClient(type, portName, name);
		}
		// The sender is started for every dispatched event, whatever the record, buzzer or warning
		// flags say.
		SendEventsUtil sendEventsUtil = new SendEventsUtil(portName, type,name, eventConfig, globalConfig);
		sendEventsUtil.start();
	}
	
	public static void trayClient(String type, String portName, String name){
		SystemTrayUDPClient client = null;
		try {
			// A new client is opened for each message and closed in finally, even when building or
			// sending the message throws.
			client = new SystemTrayUDPClient("localhost", 33654);
			String msg ="(Event:[localhost_";
			// With a port the message reads "(Event:[localhost_<port>] [<timestamp>] [<type>]
			// <name>...". Without a port, the timestamp directly follows "localhost_".
			if(portName==null){
				msg+=DateUtils.getFormatTimestamp(new Date())+"] ["+type+"] "+name+13;
			}else{
				msg+=portName +"] [" +DateUtils.getFormatTimestamp(new Date())+"] ["+type+"] "+name+13;
			}
			// A carriage return ends the message before it is encoded as UTF-8 and sent.
			msg += '\r';
			client.send(msg.getBytes("UTF-8"));
		} catch (Exception e) {
			// Send failures are only printed, so the calling event dispatch always goes on.
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}
	/**
	 * Standalone utility that copies the csType and csName attributes from the full definition
	 * file onto matching ids in the P04 file, then prints the resulting XML.
	 */
	public static void main(String[] args) {
		Document allDocument = doDocument("eletricEvents.xml");
		List<Element> allEvents = allDocument.getRootElement().elements("event");
		
		Document p04Document = doDocument("eletricEvents_P04.xml");
		List<Element> p04Events = p04Document.getRootElement().elements("event");
		
		// Nested scan over both lists, matching elements by their id attribute.
		for (Element p04Event : p04Events) {
			String id = p04Event.attributeValue("id");

			for (Element event : allEvents) {
				
				if(id.equals(event.attributeValue("id"))){

					p04Event.addAttribute("csType", event.attributeValue("csType"));
					p04Event.addAttribute("csName", event.attributeValue("csName"));
					// Stops at the first match, so only the first full-file element with a given
					// id supplies the attributes.
					break;
				}
			}
			
		}
		// Only the part of the serialized XML from character offset 70000 onward is printed.
		System.out.println(p04Document.asXML().substring(70000));
	}
	/**
	 * 查询某端口的报警信息统计，若port为空，则为全部
	 * 
	 * @param portName
	 * @return
	 */
	public static Collection<EventStatis> getEventPeriodStatis(Date startADate,Date endADate,Date startBDate, Date endBDate,String portName,String ptid) {
		// Builds one statistics entry per defined event id, counts the stored events of period A
		// and period B into it, and then computes each entry's change.
		Map<String, EventStatis> statisMap = new HashMap<String, EventStatis>();

		List<Element> eventEles = new ArrayList<Element>();

		// "All" uses the full file and "P31" uses only its own file. Any other ptid combines the
		// extension file with that ptid's file.
		if("All".equals(ptid)){
			eventEles.addAll(EventsHandler.getAllEvent());
			
		}else if("P31".equals(ptid)){
			eventEles.addAll(EventsHandler.getEventDocument(ptid));
			
		}else{
			// The ptid file is added after the extension file, so when both define the same id,
			// the put below keeps the ptid file's entry.
			eventEles.addAll(EventsHandler.getExtEventDocument());
			eventEles.addAll(EventsHandler.getEventDocument(ptid));
		}

		
		for (Element eventEle : eventEles) {
			EventStatis statis = new EventStatis();
			statis.setName(eventEle.attributeValue("name"));
			statis.setType(eventEle.attributeValue("type"));
			
			statis.setTwName(eventEle.attributeValue("twName"));
			statis.setTwType(eventEle.attributeValue("twType"));
			statis.setEnName(eventEle.attributeValue("enName"));
			statis.setEnType(eventEle.attributeValue("enType"));
			statis.setFrName(eventEle.attributeValue("frName"));
			statis.setFrType(eventEle.attributeValue("frType"));
			statis.setDeName(eventEle.attributeValue("deName"));
			statis.setDeType(eventEle.attributeValue("deType"));
			statis.setItName(eventEle.attributeValue("itName"));
			statis.setItType(eventEle.attributeValue("itType"));
			statis.setPlName(eventEle.attributeValue("plName"));
			statis.setPlType(eventEle.attributeValue("plType"));
			statis.setPtName(eventEle.attributeValue("ptName"));
			statis.setPtType(eventEle.attributeValue("ptType"));
			statis.setRusName(eventEle.attributeValue("rusName"));
			statis.setRusType(eventEle.attributeValue("rusType"));
			statis.setSpName(eventEle.attributeValue("spName"));
			statis.setSpType(eventEle.attributeValue("spType"));
			statis.setUkrName(eventEle.attributeValue("ukrName"));
			statis.setUkrType(eventEle.attributeValue("ukrType"));
			statis.setTurName(eventEle.attributeValue("turName"));
			statis.setTurType(eventEle.attributeValue("turType"));
			statis.setCsType(eventEle.attributeValue("csType"));
			statis.setCsName(eventEle.attributeValue("csName"));
			
			statis.setId(eventEle.attributeValue("id"));
			// Entries are keyed by the id attribute; a later element with the same id replaces the
			// earlier entry.
			statisMap.put(statis.getId(), statis);
		}

		EventDao eventDao = new EventDao();

		// Both periods are queried with the same port and ptid filters, each over its own date
		// range.
		List<EventInfo> periodAEvents = eventDao.getEvents(startADate, endADate, portName,ptid);
		for (EventInfo event : periodAEvents) {
			// Any exception while counting a period-A event is swallowed, and that event is left
			// out of the count.
			try{
				EventStatis statis = statisMap.get(event.getEventId());
				if(statis!=null){
					statis.setPeriodA(statis.getPeriodA()+1);
				}else{
					// Stored events whose id has no definition are skipped and reported on stderr
					// rather than added as new entries.
					System.err.println("A Event Id not found:"+event.getEventId());
				}
			}catch(Exception e){
				
			}

		}

		List<EventInfo> periodBEvents = eventDao.getEvents(startBDate, endBDate, portName,ptid);
		for (EventInfo event : periodBEvents) {
			EventStatis statis = statisMap.get(event.getEventId());
			if(statis!=null){
				statis.setPeriodB(statis.getPeriodB()+1);
			}else{
				System.err.println("B Event Id not found:"+event.getEventId());
			}
		}

		// calChange runs only after both periods have been counted, so it sees the final periodA
		// and periodB values.
		for (EventStatis stat : statisMap.values()) {
			stat.calChange();
		}

		// The map's values view is returned, so the order of the entries is not defined.
		return statisMap.values();
	}
	

	/**
	 * 查询某端口的报警信息统计，若port为空，则为全部
	 * 
	 * @param port
	 * @return
	 */
	public static Collection<EventStatis> getEventStatis(String port) {
		Map<String, EventStatis> statisMap = new HashMap<String, EventStatis>();

		// Entries here come from the shared full document, and only the Chinese and English name
		// and type are filled in.
		List<Element> eventEles = document.getRootElement().elements("event");
		for (Element eventEle : eventEles) {
			EventStatis statis = new EventStatis();
			statis.setEnName(eventEle.attributeValue("enName"));
			statis.setEnType(eventEle.attributeValue("enType"));
			statis.setName(eventEle.attributeValue("name"));
			statis.setType(eventEle.attributeValue("type"));
			statis.setId(eventEle.attributeValue("id"));
			statisMap.put(statis.getId(), statis);
		}

		EventDao eventDao = new EventDao();

		// Each stored event must have an id defined in the shared document, because the looked-up
		// entry is incremented without a null check.
		List<EventInfo> events = eventDao.getEventStatics(port);

		// todayStartTime is today's date with hour, minute and second set to zero, taken from the
		// current time.
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		long todayStartTime = ca.getTimeInMillis();

		// DAY_OF_WEEK is 1 on Sunday, so on a Wednesday dayOfWeek is 4 and the current week
		// reaches back 3 days before today's start, to Sunday.
		int dayOfWeek = ca.get(Calendar.DAY_OF_WEEK);
		int dayOfMonth = ca.get(Calendar.DAY_OF_MONTH);
		int dayOfYear = ca.get(Calendar.DAY_OF_YEAR);

		// One day in milliseconds is 86,400,000, which fits in an int before it is widened to
		// long.
		long dayMillis = 1000 * 60 * 60 * 24;

		for (EventInfo event : events) {
			EventStatis statis = statisMap.get(event.getEventId());

			// The value is positive for events before today's start and negative for events later
			// today.
			long intervalTime = todayStartTime - event.getOccurTime().getTime();

			// Today and yesterday are exclusive buckets. An event 10 hours before today's start
			// has an interval below one day and counts as yesterday.
			if (intervalTime < 0) { // 今天

				statis.setToday(statis.getToday() + 1);
			} else if (intervalTime < dayMillis) { // 昨天
				statis.setYesterday(statis.getYesterday() + 1);
			}

			// The previous week is taken as the 7 days before the current week's start. On a
			// Wednesday this means events between 3 and 10 days before today's start.
			if (intervalTime < dayMillis * (dayOfWeek - 1)) { // 本周
				statis.setThisWeek(statis.getThisWeek() + 1);
			} else if (intervalTime < dayMillis * (dayOfWeek - 1 + 7)) { // 上周
				statis.setLastWeek(statis.getLastWeek() + 1);
			}

			// The current month starts on day 1. On the 10th that is 9 days back, and the previous
			// month is approximated as the 30 days before that, or 39 days back in total.
			if (intervalTime < dayMillis * (dayOfMonth - 1)) { // 本月
				statis.setThisMonth(statis.getThisMonth() + 1);
			} else if (intervalTime < dayMillis * (dayOfMonth - 1 + 30)) { // 上月

				statis.setLastMonth(statis.getLastMonth() + 1);
			}

			// The current year begins on day-of-year 1, and the previous year is approximated as
			// the 365 days before that.
			if (intervalTime < dayMillis * (dayOfYear - 1)) { // 今年
				statis.setThisYear(statis.getThisYear() + 1);
			} else if (intervalTime < dayMillis * (dayOfYear - 1 + 365)) { // 去年

				statis.setLastYear(statis.getLastYear() + 1);
			}
		}
		// Every event in a bucket adds to its counters independently, so one event can count in
		// today, this week, this month and this year at once.
		return statisMap.values();
	}

}
