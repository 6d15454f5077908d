/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the same settings as XWohiConfigration. */
package com.xwohi.framework.util;

import com.xwohi.framework.common.XWohiConfigration;

public class Property {

	public static String getHome() {
		return XWohiConfigration.getHome();
	}

	public static String getProperty(String name) {
		return XWohiConfigration.getProperty(name);
	}
}
