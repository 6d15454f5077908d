/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the security section of xwohi.xml (secured-url and admin entries). */
package com.xwohi.framework.common.security;

import com.xwohi.framework.common.XWohiConfigration;
import com.xwohi.framework.util.XMLToolkit;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ActionSecurity {

	public static boolean isSecurityURL(String actionURL) {
		return isListed("secured-url", actionURL);
	}

	public static boolean isAdmin(String account) {
		return isListed("admin", account);
	}

	/** Whether the security section has an entry of that name holding the value. */
	private static boolean isListed(String name, String value) {
		Element security = XMLToolkit.getChild(XWohiConfigration.getRootElement(), "security");
		for (Node n = security == null ? null : security.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(name)
					&& XMLToolkit.getTxtNodeValue(n).equals(value)) return true;
		}
		return false;
	}
}
