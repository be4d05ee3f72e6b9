package cn.com.sellato;

import cn.com.sellato.work.ShutdownInterface;
import cn.com.sellato.work.SystemShutdown;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * A throw-away working directory for a test: copies config/, xml/ and tomcat/ (without its logs) of the
 * repository into a new temporary folder and points user.dir at it, as the program resolves all its files
 * against it. Each test class runs in its own JVM (surefire reuseForks=false), so call it once per class.
 */
public class TestHome {
	public static File create() throws IOException {
		Path repo = new File(System.getProperty("basedir", System.getProperty("user.dir"))).toPath();
		Path home = Files.createTempDirectory("upshome");
		for (String dir : new String[] { "config", "xml", "tomcat" }) {
			if (!Files.isDirectory(repo.resolve(dir))) continue;
			Path from = repo.resolve(dir).toRealPath();
			try (Stream<Path> files = Files.walk(from)) {
				for (Path f : (Iterable<Path>) files::iterator) {
					Path to = home.resolve(dir).resolve(from.relativize(f).toString());
					if (from.relativize(f).startsWith("logs")) continue;
					if (Files.isDirectory(f)) Files.createDirectories(to);
					else Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		}
		System.setProperty("basedir", repo.toString());
		System.setProperty("user.dir", home.toString());
		return home.toFile();
	}

	/** Registers a shutdown driver that notes its calls ("shutdown", "suspend", "beep <type>") in the list returned. */
	public static List<String> recordShutdown() {
		List<String> calls = new Vector<String>();
		SystemShutdown.setShutdownObj(new ShutdownInterface() {
			public void shutdownOS() {
				calls.add("shutdown");
			}

			public void suspendOS() {
				calls.add("suspend");
			}

			public void beep(int type) {
				calls.add("beep " + type);
			}
		});
		return calls;
	}

	/** Waits until the condition holds, at most the given seconds; whether it holds. */
	public static boolean await(Callable<Boolean> condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) return false;
			Thread.sleep(100);
		}
		return true;
	}
}
