/*
 * Generates an RSA key pair with the JDK's keytool and serves it from a loopback TLS server.
 * SystemService's applyExchangeCert must then fetch that server's certificate and save it in
 * config/mailcerts. A port with no listener must report failure.
 */
package cn.com.sellato.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.com.sellato.TestHome;
import cn.com.sellato.rmiclass.SystemService;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

public class InstallCertTest {

	/** Job 4: a local TLS server's certificate is stored, then trusted; no server gives failure. */
	@Test
	public void applyExchangeCertStoresServerCertificate() throws Exception {
		File home = TestHome.create();
		String keys = home + "/server.p12";
		// keytool runs as a separate process, and waitFor keeps the keystore from being read
		// before it is written. With no -alias option the entry gets keytool's default alias,
		// "mykey", which is looked up at the end.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname",
				"CN=mail.test", "-keystore", keys, "-storepass", "secret").start().waitFor();
		KeyStore serverKeys = KeyStore.getInstance("PKCS12");
		serverKeys.load(new FileInputStream(keys), "secret".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(serverKeys, "secret".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		// Port 0 picks a free port, the backlog is 5, and the socket binds to the loopback address
		// only.
		SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 5,
				InetAddress.getLoopbackAddress());
		// Writing a byte forces the TLS handshake, and the handshake is what sends the server
		// certificate to the client. Errors are ignored, and the loop ends once the server socket
		// is closed.
		new Thread(() -> {
			while (!server.isClosed()) {
				try (SSLSocket s = (SSLSocket) server.accept()) {
					s.getOutputStream().write('x');
				} catch (Exception e) {
				}
			}
		}).start();
		SystemService service = new SystemService();
		// Nothing listens on port 1, so the connection fails and the call reports failure before
		// the real server is tried.
		assertEquals("failure", service.applyExchangeCert("127.0.0.1:1"));
		assertEquals("success", service.applyExchangeCert("127.0.0.1:" + server.getLocalPort()));

		KeyStore stored = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with a null password skips the integrity check and still reads the certificate
		// entries.
		stored.load(new FileInputStream(home + "/config/mailcerts"), null);
		// getCertificateAlias returns non-null only when a stored entry holds this exact
		// certificate.
		assertNotNull(stored.getCertificateAlias(serverKeys.getCertificate("mykey")));
		server.close();
	}
}
