package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.monitor.MonitorProcessor;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
 * Base of the RMI services: exports the service and finds the processor of a monitored device.
 */
public class ServiceSupport extends UnicastRemoteObject {

	private static final long serialVersionUID = 1L;

	/** Listens on the loopback address alone: the web UI that calls the services runs on this machine. */
	public static final RMIServerSocketFactory LOOPBACK = port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());

	public ServiceSupport() throws RemoteException {
		super(0, null, LOOPBACK);
	}

	/**
	 * The processor CommConnector holds under deviceName, null when the device is not monitored.
	 */
	protected MonitorProcessor getMoniotrProcesser(String deviceName) {
		return CommConnector.getInstance().getCommProcesser(deviceName);
	}
}
