/*
 * Loop thread that starts a new RecordHandler thread every few seconds until SystemEnv.stopping is
 * set, then adds one to SystemEnv.stoped.
 */
package cn.com.sellato.work;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.utilities.PropertiesUtils;

public class DataRecordThread extends Thread {
	public void run() {
		int count = 0;
		while (! SystemEnv.stopping ) {
			try {
				// Read again on every pass; with a value of 5, one start is followed by four
				// one-second sleeps.
				int intevalTime = PropertiesUtils.getGlobalConfig()
				                  .getDataRecordInterval();
				if (count == 0) {
					RecordHandler handler = new RecordHandler();
					handler.start();
				} else {
					sleep(1000);
				}
				count++;
				// at least one sleeping pass between two records, whatever the interval
				if (count >= Math.max(intevalTime, 2)) {
					count = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SystemEnv.stoped++;
	}
}
