/* Stand-in for an outside utility library: date formatting and parsing. */
package cn.com.voltronic.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static String getFormatTimestamp(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** The day as yyyy-MM-dd, "" for null. */
	public static String getFormatDate(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** The day that getFormatDate wrote, null when the text is not one. */
	public static Date parseDate(String text) {
		try {
			return text == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
