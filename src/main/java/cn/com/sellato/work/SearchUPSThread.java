package cn.com.sellato.work;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.rmiclass.SearchService;
import cn.com.sellato.utilities.UpsTree;

import org.dom4j.Element;

public class SearchUPSThread extends Thread {

	private String ipAddr1;

	private String ipAddr2;

	public SearchUPSThread(String addr1, String addr2) {
		this.ipAddr1 = addr1;
		this.ipAddr2 = addr2;
	}

	public void run() {
		SystemEnv.refreshSearchingUPS = true;
		try {
			String[] ipaddr1List = this.ipAddr1.split("\\.");
			String[] ipaddr2List = this.ipAddr2.split("\\.");
			String ipTemp = ipaddr1List[0] + "." + ipaddr1List[1] + "." + ipaddr1List[2] + ".";
			// Both arrays are indexed before this length test, so an address with fewer than three
			// dots throws and is caught below.
			if ((ipaddr1List.length == 4) || (ipaddr2List.length == 4)) {
				int start = Integer.parseInt(ipaddr1List[3]);
				int end = Integer.parseInt(ipaddr2List[3]);

				for (int temp = start; temp <= end; temp++) {

					String ip = ipTemp + temp;
					// Skips this machine's own address so it is not added as a remote computer.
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
		// Reset after the catch so the searching flag clears even when the scan fails.
		SystemEnv.refreshSearchingUPS = false;
		SystemEnv.refreshSearchUPSTree = MyConstants.getRefreshTree();
	}

}
