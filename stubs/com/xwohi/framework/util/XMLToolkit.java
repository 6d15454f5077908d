/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * DOM helpers. */
package com.xwohi.framework.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLToolkit {

	/** The first child element of that name, or null. */
	public static Element getChild(Element element, String name) {
		if (element == null) return null;
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(name)) return (Element) n;
		}
		return null;
	}

	public static String getTxtChildValue(Element element, String name) {
		return getTxtNodeValue(getChild(element, name));
	}

	public static String getTxtNodeValue(Node node) {
		return node == null ? null : node.getTextContent().trim();
	}

	/** The trimmed text of the first element of that name at any depth below, or null. */
	public static String getSubTagValue(Element element, String tag) {
		return getTxtNodeValue(getSubTag(element, tag));
	}

	/** The attribute of the first element of that name below, or null when either is absent. */
	public static String getSubTagAttribute(Element element, String tag, String attribute) {
		Element e = getSubTag(element, tag);
		return e == null || !e.hasAttribute(attribute) ? null : e.getAttribute(attribute);
	}

	private static Element getSubTag(Element element, String tag) {
		NodeList list = element == null ? null : element.getElementsByTagName(tag);
		return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
	}
}
