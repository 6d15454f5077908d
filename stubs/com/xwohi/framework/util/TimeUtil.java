/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * date parsing and formatting by pattern. */
package com.xwohi.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/** null for empty text; text that does not match the pattern throws IllegalArgumentException. */
	public static Date parseDate(String text, String pattern) {
		if (text == null || text.trim().equals("")) return null;
		try {
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException ex) {
			throw new IllegalArgumentException("\"" + text + "\" does not match " + pattern, ex);
		}
	}

	/** "" for null. */
	public static String formatTime(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
