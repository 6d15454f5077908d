/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the table Struts action name -> class of the action-mappings of xwohi.xml. */
package com.xwohi.framework.common.mapping;

import com.xwohi.framework.common.XWohiConfigration;
import com.xwohi.framework.util.XMLToolkit;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XWohiMapping {

	/** The mapping of the action of that name, or null when xwohi.xml has none. */
	public static XWohiActionMapping getAction(String actionName) {
		Element mappings = XMLToolkit.getChild(XWohiConfigration.getRootElement(), "action-mappings");
		for (Node n = mappings == null ? null : mappings.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && actionName.equals(XMLToolkit.getTxtChildValue((Element) n, "name"))) {
				return new XWohiActionMapping(XMLToolkit.getTxtChildValue((Element) n, "class"));
			}
		}
		return null;
	}
}
