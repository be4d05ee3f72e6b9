/*
 * RMI service handing out the global settings: each call returns a new GlobalConfig filled from
 * the GlobalConfig.* keys that PropertiesUtils currently holds.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.rmiInterface.GlobalServiceInterface;
import cn.com.sellato.utilities.PropertiesUtils;

import java.rmi.RemoteException;

public class GlobalService extends ServiceSupport implements GlobalServiceInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Exported through ServiceSupport on an anonymous port bound to loopback.
	 */
	public GlobalService() throws RemoteException {
		super();
	}

	/**
	 * Called by the processors too, so it declares no RemoteException.
	 */
	public GlobalConfig getGlobalConfig() {
		return PropertiesUtils.getGlobalConfig();
	}
}
