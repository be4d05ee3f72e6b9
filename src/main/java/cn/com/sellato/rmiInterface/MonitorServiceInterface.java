/*
 * Remote reads: a monitored device's WorkInfo by name, the local UPS information as XML text, and
 * one UPS on a remote host by address and port label.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.data.bean.WorkInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MonitorServiceInterface extends Remote {
	WorkInfo getWorkInfo(String deviceName) throws RemoteException;
	String getLocalUpsInfoXML() throws RemoteException;
	UpsInfo getRemoteUpsInfo(String ipAddr, String portLabel) throws RemoteException;
}
