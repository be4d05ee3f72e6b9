package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiInterface.MonitorServiceInterface;
import cn.com.sellato.utilities.UpsTree;

import java.rmi.RemoteException;

import org.dom4j.Element;

/**
 * Readings of the monitored devices, this computer's UPS info, and the UPS info of the ports of
 * the computers a search found.
 */
public class MonitorService extends ServiceSupport implements MonitorServiceInterface {

	private static final long serialVersionUID = 1L;

	public MonitorService() throws RemoteException {
		super();
	}

	public WorkInfo getWorkInfo(String deviceName) throws RemoteException {
		MonitorProcessor mp = getMoniotrProcesser(deviceName);
		if (mp != null) {
			return mp.getWorkInfo();
		}
		return null;
	}

	/**
	 * This computer's UPS info as XML text (the answer a search gets).
	 */
	public String getLocalUpsInfoXML() throws RemoteException {
		return CommConnector.getInstance().getLocalUpsInfoXML().asXML();
	}

	/**
	 * The UpsInfo of the port labelled portLabel ("device_ptid") of the found computer ipAddr, null
	 * when there is no such port.
	 */
	public UpsInfo getRemoteUpsInfo(String ipAddr, String portLabel) throws RemoteException {
		try {
			Element computer = UpsTree.getInstance().getComputer(ipAddr);
			if (computer != null) {
				for (Element port : computer.elements("node")) {
					if (portLabel.equals(port.attributeValue("label"))) {
						// conventElement detaches what it reads: give it a copy.
						return CommConnector.getInstance().conventElement(port.createCopy());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
