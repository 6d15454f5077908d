package com.alsaro.framework.web.taglib;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base of the tags: keeps the current body content in bodyOut.
 */
public class TagBase extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	protected BodyContent bodyOut;

	public void setBodyContent(BodyContent bodyContent) {
		super.setBodyContent(bodyContent);
		bodyOut = bodyContent;
	}
}
