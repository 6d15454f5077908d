/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * an XML file whose values are read by dotted path ("sql.select.select-all"). */
package com.xwohi.framework.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLProperties {

	private Element root;

	public XMLProperties(String fileName) throws IOException {
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName))
					.getDocumentElement();
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new IOException(fileName + ": " + ex.getMessage(), ex);
		}
	}

	public Element getRootElement() {
		return root;
	}

	public String getProperty(String path) {
		return getProperty(root, path);
	}

	/** The first elementName below the root whose child childName has the text value; null when none. */
	public Element getProperty(String elementName, String childName, String value) {
		NodeList list = root.getElementsByTagName(elementName);
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			String text = XMLToolkit.getTxtChildValue(e, childName);
			if (text != null && text.equals(value)) return e;
		}
		return null;
	}

	/** The trimmed text at a dotted path below the element; null when absent. */
	public static String getProperty(Element element, String path) {
		Element e = getChild(element, path);
		return e == null ? null : XMLToolkit.getTxtNodeValue(e);
	}

	/** The element at a dotted path below the element; null when absent. */
	public static Element getChild(Element element, String path) {
		Element e = element;
		for (String name : path.split("\\.")) {
			e = XMLToolkit.getChild(e, name);
		}
		return e;
	}
}
