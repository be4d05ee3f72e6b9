package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.Shutdownconfigure;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * The main settings file, config/ups.properties under the working directory. A bean's property p
 * is kept under the key "<bean's simple class name>.p".
 */
public class PropertiesUtils {
	private static final Logger logger = Logger.getLogger(PropertiesUtils.class);

	private static final Properties properties = new Properties();

	private static Shutdownconfigure shutdownconfigure = new Shutdownconfigure();

	private static Map<String, ModBusConfig> modBusConfigs = new HashMap<String, ModBusConfig>();

	static {
		initProperties();
	}

	private static File getFile() {
		return new File(System.getProperty("user.dir") + File.separator + "config" + File.separator + "ups.properties");
	}

	/**
	 * Reads the file and the shutdown settings from it.
	 */
	public static synchronized void initProperties() {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(getFile())) {
			props.load(in);
		} catch (Exception e) {
			logger.error("read " + getFile() + " error:" + e.getMessage());
		}
		properties.clear();
		properties.putAll(props);
		Shutdownconfigure sc = new Shutdownconfigure();
		wrapProperties(sc);
		shutdownconfigure = sc;
	}

	public static void refreshProperties() {
		initProperties();
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * Sets the value and writes the file.
	 */
	public static synchronized void updateProperty(String key, String value) throws Exception {
		properties.setProperty(key, value);
		store();
	}

	private static void store() throws Exception {
		try (OutputStream out = new FileOutputStream(getFile())) {
			properties.store(out, null);
		}
	}

	/**
	 * Sets each writable property of the bean that has a key in the file; a value that does not
	 * convert is left out.
	 */
	public static void wrapProperties(Object bean) {
		BeanWrapper wrapper = new BeanWrapperImpl(bean);
		String prefix = bean.getClass().getSimpleName() + ".";
		for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
			String value = properties.getProperty(prefix + pd.getName());
			if (value != null && wrapper.isWritableProperty(pd.getName())) {
				try {
					wrapper.setPropertyValue(pd.getName(), value);
				} catch (Exception e) {
					logger.error("bad value " + prefix + pd.getName() + "=" + value);
				}
			}
		}
	}

	/**
	 * Puts every readable and writable property of the bean into the file.
	 */
	public static synchronized void updateProperties(Object bean) throws Exception {
		BeanWrapper wrapper = new BeanWrapperImpl(bean);
		String prefix = bean.getClass().getSimpleName() + ".";
		for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
			if (wrapper.isReadableProperty(pd.getName()) && wrapper.isWritableProperty(pd.getName())) {
				Object value = wrapper.getPropertyValue(pd.getName());
				properties.setProperty(prefix + pd.getName(), value == null ? "" : String.valueOf(value));
			}
		}
		store();
	}

	/**
	 * The GlobalConfig.* keys as they are now.
	 */
	public static GlobalConfig getGlobalConfig() {
		GlobalConfig config = new GlobalConfig();
		wrapProperties(config);
		return config;
	}

	public static Shutdownconfigure getShutdownconfigure() {
		return shutdownconfigure;
	}

	public static void setShutdownconfigure(Shutdownconfigure config) {
		shutdownconfigure = config;
	}

	/**
	 * Parses GlobalConfig.modBusComConfig, entries "port,baud,dataBits,stopBits,parity,machineId;".
	 */
	public static void setModBusConfigs() {
		Map<String, ModBusConfig> map = new HashMap<String, ModBusConfig>();
		String value = getProperty("GlobalConfig.modBusComConfig");
		if (value != null) {
			for (String entry : value.split(";")) {
				String[] items = entry.trim().split(",");
				if (items.length < 6) {
					continue;
				}
				ModBusConfig config = new ModBusConfig();
				config.setComPort(items[0]);
				config.setBaudRate(Integer.parseInt(items[1].trim()));
				config.setDataBit(Integer.parseInt(items[2].trim()));
				config.setStopBit(Integer.parseInt(items[3].trim()));
				config.setEfficacy(Integer.parseInt(items[4].trim()));
				config.setMachineId(Integer.parseInt(items[5].trim()));
				map.put(config.getComPort(), config);
			}
		}
		modBusConfigs = map;
	}

	public static Map<String, ModBusConfig> getModBusConfig() {
		return modBusConfigs;
	}

	/**
	 * The stored entry of the port, else one with the default settings.
	 */
	public static ModBusConfig getModBusConfigbyComPort(String comPort) {
		ModBusConfig config = modBusConfigs.get(comPort);
		if (config == null) {
			config = new ModBusConfig();
			config.setComPort(comPort);
		}
		return config;
	}
}
