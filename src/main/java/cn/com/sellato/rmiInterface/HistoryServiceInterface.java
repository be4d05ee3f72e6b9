/*
 * Remote queries over recorded events: listings by date range and port, optionally narrowed by
 * protocol id, statistics per port or per pair of periods, the known ports and ids, and removal of
 * one record by id.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface HistoryServiceInterface extends Remote {
	List<EventInfo> queryPortEvents(Date startDate, Date endDate, String port) throws RemoteException;
	ArrayList<EventInfo> queryPortEvents(Date startDate, Date endDate, String port, String ptid) throws RemoteException;
	/**
	 * Takes two date ranges, A and B, plus a port and a protocol id.
	 */
	ArrayList<EventStatis> getEventPeriodStatis(Date startADate, Date endADate, Date startBDate, Date endBDate,
			String portName, String ptid) throws RemoteException;
	ArrayList<EventStatis> getEventStatis(String port) throws RemoteException;
	ArrayList<String> getEventPorts() throws RemoteException;
	ArrayList<String> getEventPtids() throws RemoteException;
	ArrayList<String> getEventPtidsByCom(String com) throws RemoteException;
	void removeEventRecord(int recordId) throws RemoteException;
}
