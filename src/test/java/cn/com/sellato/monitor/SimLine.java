package cn.com.sellato.monitor;

import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.dao.EventDao;
import upssim.UpsSimulator;

/**
 * A socat pty pair in a temporary folder: the program's end is named to gnu.io, the UPS simulator
 * serves the other end from a daemon thread; plus the simulator's state file and the recorded events.
 */
public class SimLine {
	public final File dir, state;
	public final String port;
	private Process socat;

	public SimLine(String mode, String option) throws Exception {
		assumeTrue(new File("/usr/bin/socat").canExecute());
		dir = Files.createTempDirectory("pty").toFile();
		state = new File(dir, "state");
		port = dir + "/ttyA";
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + dir + "/ttyB").start();
		Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
		for (int i = 0; i < 50 && !(new File(port).exists() && new File(dir, "ttyB").exists()); i++) {
			Thread.sleep(100);
		}
		state("");
		Thread sim = new Thread(() -> {
			try {
				UpsSimulator.main(new String[] { mode, dir + "/ttyB", option, state.getPath() });
			} catch (Exception e) {
			}
		});
		sim.setDaemon(true);
		sim.start();
		Thread.sleep(500);
		System.setProperty("gnu.io.rxtx.SerialPorts", port);
	}

	public void state(String text) throws Exception {
		Files.write(state.toPath(), text.getBytes());
	}

	/** Ends socat: the line is gone. */
	public void cut() {
		socat.destroy();
	}

	/** Ids of the events recorded on port since yesterday. */
	public static Set<String> events(String port) {
		Set<String> ids = new HashSet<String>();
		long day = 24 * 3600 * 1000L;
		for (EventInfo e : new EventDao().getEvents(new Date(System.currentTimeMillis() - day), new Date(System.currentTimeMillis() + day), port)) {
			ids.add(e.getEventId());
		}
		return ids;
	}
}
