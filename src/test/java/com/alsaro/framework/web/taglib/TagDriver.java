package com.alsaro.framework.web.taglib;

import java.io.StringWriter;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockJspWriter;

/**
 * Drives a body tag as a JSP container does: doStartTag, a buffered body with doInitBody, the body
 * again while doAfterBody asks for it, doEndTag. Nested tags write straight to the page.
 */
public class TagDriver {

	public interface Body {
		void run(JspWriter out) throws Exception;
	}

	/**
	 * Runs the tag with the body (null for an empty one); returns all the page has written. The
	 * body is written into a buffer that the tag sees as its body content after each pass.
	 */
	public static String run(PageContext pc, BodyTagSupport tag, Body body) throws Exception {
		tag.setPageContext(pc);
		int result = tag.doStartTag();
		if (result != BodyTag.SKIP_BODY) {
			JspWriter out = pc.getOut();
			StringWriter buffer = new StringWriter();
			boolean buffered = result == BodyTag.EVAL_BODY_BUFFERED;
			if (buffered) {
				tag.setBodyContent(new MockBodyContent("", out));
				tag.doInitBody();
				out = new MockJspWriter(buffer);
			}
			do {
				if (body != null) body.run(out);
				out.flush();
				if (buffered) tag.setBodyContent(new MockBodyContent(buffer.toString(), pc.getOut()));
			} while (tag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
		}
		tag.doEndTag();
		return ((MockHttpServletResponse) pc.getResponse()).getContentAsString();
	}
}
