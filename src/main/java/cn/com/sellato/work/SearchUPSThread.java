/*
 * Thread that probes a range of IPv4 addresses for remote UPS hosts and adds each one found to
 * UpsTree as an INTERNET computer. While it runs, SystemEnv.refreshSearchingUPS is true.
 * Afterwards, even after an error, the flag is cleared and refreshSearchUPSTree is set from
 * MyConstants.
 */
package cn.com.sellato.work;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.rmiclass.SearchService;
import cn.com.sellato.utilities.UpsTree;

import org.dom4j.Element;

public class SearchUPSThread extends Thread {

	private String startIp;

	private String endIp;

	public SearchUPSThread(String startIp, String endIp) {
		this.startIp = startIp;
		this.endIp = endIp;
	}

	public void run() {
		SystemEnv.refreshSearchingUPS = true;
		try {
			String[] startParts = this.startIp.split("\\.");
			String[] endParts = this.endIp.split("\\.");
			String ipPrefix = startParts[0] + "." + startParts[1] + "." + startParts[2] + ".";
			// The first address's first three parts are read before this length test, so an address
			// with fewer than three dots throws and is caught below.
			if ((startParts.length == 4) || (endParts.length == 4)) {
				int start = Integer.parseInt(startParts[3]);
				int end = Integer.parseInt(endParts[3]);

				// Only the last part varies, and the prefix comes from the first address. A start
				// of x.y.z.5 and an end of x.y.z.7 probe .5, .6 and .7; a start above the end
				// probes nothing.
				for (int last = start; last <= end; last++) {

					String ip = ipPrefix + last;
					if (SystemEnv.getLocalHostAddress().equals(ip)) {
						continue;
					}
					SearchService service = new SearchService();
					Element computerEle = service.searchRemoteUps(ip);
					if (null == computerEle) {
						continue;
					}
					UpsTree.getInstance().putComputer(computerEle, "INTERNET");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SystemEnv.refreshSearchingUPS = false;
		SystemEnv.refreshSearchUPSTree = MyConstants.getRefreshTree();
	}

}
