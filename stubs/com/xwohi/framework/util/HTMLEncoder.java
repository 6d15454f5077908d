/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * request parameters as a query string. */
package com.xwohi.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class HTMLEncoder {

	/** "?a=1&b=x%20y", URL-encoded as UTF-8; "" for no parameters. */
	public static String encodeUrlParameters(Hashtable<?, ?> parameters) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?, ?> e : parameters.entrySet()) {
			sb.append(sb.length() == 0 ? '?' : '&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(Object o) {
		try {
			return URLEncoder.encode(String.valueOf(o), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
