package cn.com.sellato.modem;

import java.io.File;
import java.nio.file.Files;

/**
 * Test host: a socat pty pair with the UPS simulator's modem mode on the far end (or nothing, for a
 * modem that does not answer); port is the near end, listed for gnu.io.
 */
public class SimModem {
	public final String port;
	private final File log;
	private final Process socat;
	private Process simulator;

	public SimModem(File dir, boolean answering) throws Exception {
		dir.mkdirs();
		port = dir + "/modem";
		log = new File(dir, "modem.log");
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + port + "-far").start();
		for (int i = 0; i < 50 && !new File(port + "-far").exists(); i++) {
			Thread.sleep(100);
		}
		System.setProperty("gnu.io.rxtx.SerialPorts", port);
		if (answering) {
			simulator = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), "upssim.UpsSimulator", "modem", port + "-far")
					.redirectErrorStream(true).redirectOutput(log).start();
			for (int i = 0; i < 100 && !log().contains(" on "); i++) {
				Thread.sleep(100);
			}
		}
	}

	public String log() throws Exception {
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
	}

	public void close() {
		if (simulator != null) {
			simulator.destroy();
		}
		socat.destroy();
	}
}
