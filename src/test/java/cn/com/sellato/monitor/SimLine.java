package cn.com.sellato.monitor;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.com.sellato.TestHome;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.dao.EventDao;

/**
 * A socat pty pair in a temporary folder: the program's end, named to gnu.io, is port (device name
 * name); the UPS simulator serves the other end as a process of its own, its output in log; plus the
 * simulator's state file and the recorded events.
 */
public class SimLine {
	public final File dir, state, log;
	public final String port;
	private final String[] simulator;
	private final Process socat;
	private Process running;

	/** mode and option as upssim.UpsSimulator takes them; a null mode leaves the far end silent. */
	public SimLine(String name, String mode, String option) throws Exception {
		dir = Files.createTempDirectory("pty").toFile();
		state = new File(dir, "state");
		log = new File(dir, "simulator.log");
		port = dir + "/" + name;
		simulator = new String[] { System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"upssim.UpsSimulator", mode, port + "-far", option, state.getPath() };
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + port + "-far").start();
		Runtime.getRuntime().addShutdownHook(new Thread(this::close));
		assertTrue(TestHome.await(() -> new File(port + "-far").exists(), 5));
		state("");
		if (mode != null) start();
		String ports = System.getProperty("gnu.io.rxtx.SerialPorts", "");
		System.setProperty("gnu.io.rxtx.SerialPorts", ports.isEmpty() ? port : ports + ":" + port);
	}

	/** Starts the simulator and waits until it serves the line. */
	public void start() throws Exception {
		int starts = log().split("UPS simulator").length;
		running = new ProcessBuilder(simulator).redirectErrorStream(true).redirectOutput(Redirect.appendTo(log)).start();
		assertTrue(TestHome.await(() -> log().split("UPS simulator").length > starts, 10));
	}

	/** Ends the simulator: the device stops answering. */
	public void stop() throws Exception {
		running.destroy();
		running.waitFor();
	}

	public void close() {
		if (running != null) running.destroy();
		socat.destroy();
	}

	public String log() throws Exception {
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
	}

	public void state(String text) throws Exception {
		Files.write(state.toPath(), text.getBytes());
	}

	/** Ids of the events recorded on port since yesterday, once for each record. */
	public static List<String> events(String port) {
		List<String> ids = new ArrayList<String>();
		long day = 24 * 3600 * 1000L;
		for (EventInfo e : new EventDao().getEvents(new Date(System.currentTimeMillis() - day), new Date(System.currentTimeMillis() + day), port)) {
			ids.add(e.getEventId());
		}
		return ids;
	}
}
