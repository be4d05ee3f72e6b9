package cn.com.sellato.utilities;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;

/**
 * The other computers this monitor knows: the ones a search found (their UPS info as the remote
 * monitor sent it, keyed by its ipAddr attribute) and the addresses of the IP list that
 * ConfigService keeps in upsTreeIpAddress.
 */
public class UpsTree {

	private static final UpsTree instance = new UpsTree();

	private Map<String, Element> computers = new ConcurrentHashMap<String, Element>();

	public static UpsTree getInstance() {
		return instance;
	}

	/**
	 * Stores (or replaces) a found computer; type says how it was found.
	 */
	public void putComputer(Element computerEle, String type) {
		computerEle.addAttribute("type", type);
		computers.put(computerEle.attributeValue("ipAddr"), computerEle);
	}

	public Element getComputer(String ipAddr) {
		return computers.get(ipAddr);
	}

	/**
	 * Every known address: the found computers and the IP list.
	 */
	public Set<String> getComputerAddrs() {
		Set<String> addrs = new LinkedHashSet<String>(computers.keySet());
		String ipAddress = PropertiesUtils.getProperty("upsTreeIpAddress");
		if (ipAddress != null && !"".equals(ipAddress)) {
			for (String ip : ipAddress.split(";")) {
				addrs.add(ip);
			}
		}
		return addrs;
	}
}
