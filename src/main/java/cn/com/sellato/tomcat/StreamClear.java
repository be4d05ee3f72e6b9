package cn.com.sellato.tomcat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Reads a process stream to its end, so the process never blocks on a full pipe.
 */
public class StreamClear extends Thread {
	private static final Logger logger = Logger.getLogger(StreamClear.class);

	private InputStream in;

	public StreamClear(InputStream in) {
		this.in = in;
	}

	public void run() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
			String line;
			while ((line = reader.readLine()) != null) {
				logger.debug(line);
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
	}
}
