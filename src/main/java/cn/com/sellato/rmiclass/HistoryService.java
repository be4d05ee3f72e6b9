/*
 * Remote front for the event history. Queries and statistics are passed to EventsHandler, while
 * the port and protocol-id lists and record removal each use a newly created EventDao. No state is
 * kept between calls, so the methods can be called in any order. Every method declares
 * RemoteException, as RMI remote methods must.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The recorded events: queries, statistics, the ports and protocol ids that have events.
 */
public class HistoryService extends ServiceSupport implements HistoryServiceInterface {

	private static final long serialVersionUID = 1L;

	public HistoryService() throws RemoteException {
		super();
	}

	public List<EventInfo> queryPortEvents(Date startDate, Date endDate, String port) throws RemoteException {
		return EventsHandler.queryPortEvents(startDate, endDate, port);
	}

	/**
	 * The same query narrowed to one protocol id; the overload differs in that argument and in its
	 * concrete ArrayList return type.
	 */
	public ArrayList<EventInfo> queryPortEvents(Date startDate, Date endDate, String port, String ptid)
			throws RemoteException {
		return EventsHandler.queryPortEvents(startDate, endDate, port, ptid);
	}

	/**
	 * Returned as a list: the map's values view EventsHandler gives does not serialize.
	 */
	public ArrayList<EventStatis> getEventPeriodStatis(Date startADate, Date endADate, Date startBDate,
			Date endBDate, String portName, String ptid) throws RemoteException {
		return new ArrayList<EventStatis>(EventsHandler.getEventPeriodStatis(startADate, endADate, startBDate,
				endBDate, portName, ptid));
	}

	/**
	 * Copied into an ArrayList to match the declared return type, whatever collection
	 * EventsHandler hands back.
	 */
	public ArrayList<EventStatis> getEventStatis(String port) throws RemoteException {
		return new ArrayList<EventStatis>(EventsHandler.getEventStatis(port));
	}

	public ArrayList<String> getEventPorts() throws RemoteException {
		return new EventDao().getEventPorts();
	}

	public ArrayList<String> getEventPtids() throws RemoteException {
		return new EventDao().getEventPtids();
	}

	public ArrayList<String> getEventPtidsByCom(String com) throws RemoteException {
		return new EventDao().getEventPtidsByCom(com);
	}

	/**
	 * The record is removed by its id alone, and the call reports nothing back.
	 */
	public void removeEventRecord(int recordId) throws RemoteException {
		new EventDao().removeEventRecord(recordId);
	}
}
