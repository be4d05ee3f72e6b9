package cn.com.sellato.mail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * Stores the certificates a mail server presents in the program's trust store (config/mailcerts),
 * which EmailSendUtil's mail sending trusts.
 */
public class InstallCert {
	private final static Logger logger = Logger.getLogger(InstallCert.class);

	private static final char[] PASSWORD = "changeit".toCharArray();

	private static File getStoreFile() {
		return new File(System.getProperty("user.dir") + File.separator + "config" + File.separator + "mailcerts");
	}

	/**
	 * The program's store, or the JDK's trusted certificates when it does not exist yet, so that
	 * servers trusted before stay trusted.
	 */
	private static KeyStore loadStore() throws Exception {
		File file = getStoreFile();
		if (!file.exists()) {
			file = new File(System.getProperty("java.home") + File.separator + "lib" + File.separator + "security"
					+ File.separator + "cacerts");
		}
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream in = new FileInputStream(file);
		try {
			ks.load(in, PASSWORD);
		} finally {
			in.close();
		}
		return ks;
	}

	/**
	 * @param domain	host or host:port, port 443 when none is given
	 * @throws Exception when the server cannot be reached or the store cannot be written
	 */
	public static void insertCert(String domain) throws Exception {
		String host = domain.trim();
		int port = 443;
		int index = host.lastIndexOf(':');
		if (index > 0) {
			port = Integer.parseInt(host.substring(index + 1));
			host = host.substring(0, index);
		}
		// Takes every chain the server presents without checking it, and keeps it.
		final X509Certificate[][] chain = new X509Certificate[1][];
		X509TrustManager recorder = new X509TrustManager() {
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}

			public void checkClientTrusted(X509Certificate[] certs, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] certs, String authType) {
				chain[0] = certs;
			}
		};
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { recorder }, null);
		SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket();
		try {
			socket.connect(new InetSocketAddress(host, port), 10000);
			socket.setSoTimeout(10000);
			socket.startHandshake();
		} catch (SSLException e) {
			// the chain may have come before the handshake failed (e.g. a client certificate asked)
			logger.warn("handshake with " + domain + ": " + e.getMessage());
		} finally {
			socket.close();
		}
		if (chain[0] == null || chain[0].length == 0) {
			throw new Exception("no certificate from " + domain);
		}
		KeyStore ks = loadStore();
		for (int i = 0; i < chain[0].length; i++) {
			ks.setCertificateEntry(host + "-" + (i + 1), chain[0][i]);
			logger.info("certificate added: " + chain[0][i].getSubjectX500Principal());
		}
		File file = getStoreFile();
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			ks.store(out, PASSWORD);
		} finally {
			out.close();
		}
	}

	/**
	 * A socket factory trusting the program's store, or null when no certificate was stored.
	 */
	static SSLSocketFactory getSocketFactory() throws Exception {
		if (!getStoreFile().exists()) {
			return null;
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(loadStore());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		return context.getSocketFactory();
	}
}
