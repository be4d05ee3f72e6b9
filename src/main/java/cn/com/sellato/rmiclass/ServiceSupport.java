package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.monitor.MonitorProcessor;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Base of the RMI services: exports the service and finds the processor of a monitored device.
 */
public class ServiceSupport extends UnicastRemoteObject {

	private static final long serialVersionUID = 1L;

	public ServiceSupport() throws RemoteException {
		super();
	}

	/**
	 * The processor CommConnector holds under deviceName, null when the device is not monitored.
	 */
	protected MonitorProcessor getMoniotrProcesser(String deviceName) {
		return CommConnector.getInstance().getCommProcesser(deviceName);
	}
}
