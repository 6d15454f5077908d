/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * texts from i18n.properties on the classpath. The file is UTF-8 and is read as ISO-8859-1
 * (Properties.load(InputStream)); callers re-decode through StringUtil.convertUTF8String2Unicode. */
package com.xwohi.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class I18n {

	private static Properties texts;

	/** The text for key, null when absent. */
	public static synchronized String getLocalizedString(String key) {
		if (texts == null) {
			texts = new Properties();
			try (InputStream in = I18n.class.getResourceAsStream("/i18n.properties")) {
				if (in != null) texts.load(in);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return key == null ? null : texts.getProperty(key);
	}
}
