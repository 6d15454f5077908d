/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the settings of xwohi.xml on the classpath, read by dotted path. */
package com.xwohi.framework.common;

import com.xwohi.framework.util.XMLProperties;
import com.xwohi.framework.util.XMLToolkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XWohiConfigration {

	private static Element root;

	/** The root element of xwohi.xml, parsed once. */
	public static synchronized Element getRootElement() {
		if (root == null) {
			try (InputStream in = XWohiConfigration.class.getResourceAsStream("/xwohi.xml")) {
				if (in == null) throw new IllegalStateException("xwohi.xml is not on the classpath");
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			} catch (IllegalStateException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new IllegalStateException("xwohi.xml cannot be read", ex);
			}
		}
		return root;
	}

	/** A system property of the same name wins over the setting at that dotted path. */
	public static String getProperty(String name) {
		String value = System.getProperty(name);
		return value != null ? value : XMLProperties.getProperty(getRootElement(), name);
	}

	/** The system property xwohi.home, else the classpath folder that holds xwohi.xml. */
	public static String getHome() {
		String home = System.getProperty("xwohi.home");
		if (home != null) return home;
		URL url = XWohiConfigration.class.getResource("/xwohi.xml");
		try {
			return url == null ? null : new File(url.toURI()).getParent();
		} catch (Exception ex) {
			return null;
		}
	}

	/** The session attribute of the first user-type whose url is part of the URI; "" when none. */
	public static String getUserType(String uri) {
		Element types = XMLProperties.getChild(getRootElement(), "user-types");
		if (uri == null || types == null) return "";
		for (Node n = types.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals("user-type")) {
				String url = XMLToolkit.getTxtChildValue((Element) n, "url");
				if (url != null && !url.equals("") && uri.contains(url)) {
					String type = XMLToolkit.getTxtChildValue((Element) n, "type");
					return type == null ? "" : type;
				}
			}
		}
		return "";
	}
}
