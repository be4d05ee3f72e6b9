/*
 * Holds config/config.properties in memory, loaded when the class initializes and reloaded by
 * refreashProperties; getBoolean reads from the current table.
 */
package cn.com.sellato.configure;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The second settings file, config/config.properties under the working directory.
 */
public class Config {
	private static final Logger logger = Logger.getLogger(Config.class);

	private static volatile Properties properties = new Properties();

	static {
		refreashProperties();
	}

	/**
	 * Reads the file again.
	 */
	public static void refreashProperties() {
		Properties props = new Properties();
		File file = new File(System.getProperty("user.dir") + File.separator + "config" + File.separator + "config.properties");
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (Exception e) {
			logger.error("read " + file + " error:" + e.getMessage());
		}
		// The new table is swapped in only after loading, so readers never see a half-filled one;
		// after a failed read it is empty and every key reads false.
		properties = props;
	}

	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(properties.getProperty(key));
	}
}
