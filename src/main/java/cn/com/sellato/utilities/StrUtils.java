package cn.com.sellato.utilities;

public class StrUtils {

	/**
	 * Pads str with leading zeros to length; a longer str is returned unchanged, so "7",2 gives "07".
	 */
	public static String leftZero(String str, int length) {
		StringBuilder sb = new StringBuilder(str);
		while (sb.length() < length) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
