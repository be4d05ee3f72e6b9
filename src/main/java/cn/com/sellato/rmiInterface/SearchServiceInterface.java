/*
 * Remote UPS search: one address returns a dom4j Element; an address range returns nothing.
 */
package cn.com.sellato.rmiInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.dom4j.Element;

public interface SearchServiceInterface extends Remote {
	Element searchRemoteUps(String ip) throws RemoteException;
	void searchUps(String startIp, String endIp) throws RemoteException;
}
