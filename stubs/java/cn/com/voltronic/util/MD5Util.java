/* Stand-in for an outside utility library: MD5 password hashes as upper-case hex. */
package cn.com.voltronic.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	/** The MD5 of the text's UTF-8 bytes as 32 upper-case hex digits; null for null. */
	public static String encodeByMD5(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether password hashes to the stored hash (hex case ignored). */
	public static boolean validatePassword(String storedHash, String password) {
		String hash = encodeByMD5(password);
		return hash != null && hash.equalsIgnoreCase(storedHash);
	}
}
