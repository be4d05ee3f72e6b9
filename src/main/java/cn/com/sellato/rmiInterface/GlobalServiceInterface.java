/*
 * Remote read of the GlobalConfig bean, with no arguments and no device selection.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.GlobalConfig;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface GlobalServiceInterface extends Remote {
	GlobalConfig getGlobalConfig() throws RemoteException;
}
