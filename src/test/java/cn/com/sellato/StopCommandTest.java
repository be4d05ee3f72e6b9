/*
 * Runs StartMain as a child JVM in a TestHome directory, once for each stop command. The test
 * polls it with VP_LINK until it answers, sends the command, and expects the process to exit with
 * code 0 within twenty seconds. The child's output goes to a log file named after the command in
 * the home directory.
 */
package cn.com.sellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** stopmonitor and LINUX_TEXT_STOP end the program: each is sent to StartMain run as its own process. */
public class StopCommandTest {

	@Test
	public void stopCommandsEndTheProgram() throws Exception {
		File home = TestHome.create();
		for (String command : new String[] { "stopmonitor", "LINUX_TEXT_STOP" }) {
			// Falls back to java.class.path when surefire does not set its own class path
			// property.
			String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
			Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					classPath, "-Dgnu.io.rxtx.SerialPorts=", StartMain.class.getName()).directory(home)
					.redirectErrorStream(true).redirectOutput(new File(home, command + ".log")).start();
			// a program the command did not end is ended here, so that it holds no port for later tests
			try (DatagramSocket socket = new DatagramSocket()) {
				socket.setSoTimeout(500);
				String answer = null;
				// Up to 60 tries at 500 ms each give the child about 30 seconds to open its
				// socket; resending covers datagrams sent before it binds.
				for (int i = 0; i < 60 && answer == null; i++) {
					send(socket, "VP_LINK");
					try {
						DatagramPacket in = new DatagramPacket(new byte[64], 64);
						socket.receive(in);
						answer = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
					} catch (java.net.SocketTimeoutException e) {
					}
				}
				assertEquals("monitorOK", answer);
				send(socket, command);
				assertTrue(command, program.waitFor(20, TimeUnit.SECONDS));
				assertEquals(0, program.exitValue());
			} finally {
				// Runs even after a clean exit; waitFor then returns at once for the process that
				// has already ended.
				program.destroyForcibly().waitFor();
			}
		}
	}

	private static void send(DatagramSocket socket, String text) throws Exception {
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), 51222));
	}
}
