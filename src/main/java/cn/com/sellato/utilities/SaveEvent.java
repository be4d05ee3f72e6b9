/*
 * Appends time-stamped test-mode lines to logs/testmode.log under the working directory and
 * creates the folder when it is absent. Each call opens, appends to and closes the file itself.
 */
package cn.com.sellato.utilities;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Test-mode log: appends one time-stamped line per call to logs/testmode.log under the working
 * directory.
 */
public class SaveEvent {
	private static final Logger logger = Logger.getLogger(SaveEvent.class);

	/**
	 * Synchronized so that lines from concurrent callers in this JVM do not interleave.
	 */
	public static synchronized void saveData(String data) {
		File dir = new File(System.getProperty("user.dir") + File.separator + "logs");
		// The mkdirs result is ignored; a failure shows up as the FileWriter exception logged
		// below.
		dir.mkdirs();
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(dir, "testmode.log"), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + data + System.getProperty("line.separator"));
		} catch (Exception e) {
			logger.error(e);
		} finally {
			try {
				if (writer != null) writer.close();
			} catch (Exception e) {
			}
		}
	}
}
