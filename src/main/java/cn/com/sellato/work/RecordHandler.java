/*
 * One-shot thread that runs only when showLocalUPS is on. It writes the current WorkInfo of every
 * connected MonitorProcessor to the work data store under that processor's device name.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.WorkDataDao;
import cn.com.sellato.monitor.MonitorProcessor;

import java.util.Collection;
import java.util.Date;

public class RecordHandler extends Thread {
	public void run() {
		try {
			Collection<MonitorProcessor> processers = null;
			if (Config.getBoolean("showLocalUPS")) {
				processers = CommConnector.getInstance().getProcessers();
				// One timestamp is taken before the loop, so all rows from this run share the same
				// time.
				Date date = new Date();

				for (MonitorProcessor processer : processers) {
					WorkDataDao workDataDao = new WorkDataDao();
					WorkInfo workInfo = processer.getWorkInfo();

					// Processors without a ptid or a device name are skipped.
					if ( (workInfo.getPtid() != null)
					             && ! "".equals(workInfo.getPtid())
					             && (processer.getDeviceName() != null)
					             && ! "".equals(processer.getDeviceName())) {

						workInfo.setCurrentTime(date);
						workDataDao.addWorkData(workInfo,processer.getDeviceName());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
