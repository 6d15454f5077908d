/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * re-decodes text read as ISO-8859-1 from a UTF-8 source. */
package com.xwohi.framework.util;

import java.io.UnsupportedEncodingException;

public class StringUtil {

	public static String convertUTF8String2Unicode(String s) throws UnsupportedEncodingException {
		return s == null ? null : new String(s.getBytes("ISO-8859-1"), "UTF-8");
	}
}
