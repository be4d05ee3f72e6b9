package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.UDPController;
import cn.com.sellato.communicate.UdpClient;
import cn.com.sellato.rmiInterface.SearchServiceInterface;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.SearchUPSThread;

import java.rmi.RemoteException;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Finds the monitors of other computers: each answers a search request with its UPS info
 * (UDPController).
 */
public class SearchService extends ServiceSupport implements SearchServiceInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * How long a searched address has to answer, in milliseconds.
	 */
	private static final int SEARCH_TIMEOUT = 1000;

	public SearchService() throws RemoteException {
		super();
	}

	/**
	 * The root element of the UPS info the monitor at ip answers, null when nothing answers in time.
	 */
	public Element searchRemoteUps(String ip) throws RemoteException {
		UdpClient client = null;
		try {
			client = new UdpClient(ip);
			client.setPort(PropertiesUtils.getProperty("searchPort"));
			client.send(UDPController.SEARCH_REQUEST);
			return DocumentHelper.parseText(client.receive(SEARCH_TIMEOUT)).getRootElement();
		} catch (Exception e) {
			return null;
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
	}

	/**
	 * Searches the addresses startIp to endIp (the last part counts) in the background; the
	 * computers found go into UpsTree.
	 */
	public void searchUps(String startIp, String endIp) throws RemoteException {
		new SearchUPSThread(startIp, endIp).start();
	}
}
