package cn.com.sellato.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.TestHome;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.data.bean.Shutdownconfigure;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class PropertiesUtilsTest {
	private static File home;

	@BeforeClass
	public static void setUp() throws Exception {
		home = TestHome.create();
		PropertiesUtils.initProperties();
	}

	@Test
	public void beanRoundTripThroughFile() throws Exception {
		RemoteShutdown rs = new RemoteShutdown();
		rs.setBatteryMode(true);
		rs.setBatteryModeTime(7);
		rs.setRemoteIps("127.0.0.1");
		PropertiesUtils.updateProperties(rs);
		Shutdownconfigure sc = new Shutdownconfigure();
		sc.setShutdownTime(0.5f);
		PropertiesUtils.updateProperties(sc);

		Properties file = new Properties();
		try (InputStream in = new FileInputStream(new File(home, "config/ups.properties"))) {
			file.load(in);
		}
		assertEquals("7", file.getProperty("RemoteShutdown.batteryModeTime"));
		assertEquals("en_US", file.getProperty("GlobalConfig.language"));

		PropertiesUtils.refreshProperties();
		RemoteShutdown read = new RemoteShutdown();
		PropertiesUtils.wrapProperties(read);
		assertTrue(read.isBatteryMode());
		assertEquals(7, read.getBatteryModeTime());
		assertEquals("127.0.0.1", read.getRemoteIps());
		assertEquals(30000L, PropertiesUtils.getShutdownconfigure().getShutdownTimeMillis());
	}

	@Test
	public void valueThatDoesNotConvertIsLeftOut() throws Exception {
		PropertiesUtils.updateProperty("GlobalConfig.reconnectCount", "x");
		PropertiesUtils.updateProperty("GlobalConfig.dataLimit", "55");
		assertEquals(3, PropertiesUtils.getGlobalConfig().getReconnectCount());
		assertEquals(55, PropertiesUtils.getGlobalConfig().getDataLimit());
	}

	@Test
	public void modBusConfigStoredOrDefault() throws Exception {
		PropertiesUtils.updateProperty("GlobalConfig.modBusComConfig", "/dev/ttyS1,19200,7,2,2,5;/dev/ttyS2,4800,8,1,0,3;");
		PropertiesUtils.setModBusConfigs();
		assertEquals(2, PropertiesUtils.getModBusConfig().size());
		assertEquals("/dev/ttyS1,19200,7,2,2,5;", PropertiesUtils.getModBusConfigbyComPort("/dev/ttyS1").toString());
		assertEquals("/dev/ttyS9,9600,8,1,0,1;", PropertiesUtils.getModBusConfigbyComPort("/dev/ttyS9").toString());
	}
}
