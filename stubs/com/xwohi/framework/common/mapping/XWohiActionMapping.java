/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * one entry of the action-mappings of xwohi.xml. */
package com.xwohi.framework.common.mapping;

public class XWohiActionMapping {

	private final String actionClass;

	public XWohiActionMapping(String actionClass) {
		this.actionClass = actionClass;
	}

	/** The name of the class the action works on. */
	public String getActionClass() {
		return actionClass;
	}
}
