/*
 * Shows its body only when the current page is past the first, so a link to page one appears only
 * where it leads somewhere. doStartTag buffers the body, then doAfterBody reads _currentPage,
 * which PaginateTag sets, and copies the buffer out when the page is above one.
 */
package com.alsaro.framework.web.taglib.paginate;

import com.alsaro.framework.web.taglib.TagBase;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class FirstPageTag extends TagBase {
    public int doStartTag() throws JspException {
        return EVAL_BODY_BUFFERED;
    }

    public int doAfterBody() throws JspException {
        String s = (String) pageContext.getAttribute("_currentPage");
        int currentPage = 0;

        try {
            currentPage = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // A missing or non-numeric page counts as page one, so the body is then hidden.
            currentPage = 1;
        }

        if (currentPage > 1) {
            try {
                bodyOut.writeOut(bodyOut.getEnclosingWriter());
            } catch (Exception e) {
                throw new JspTagException(e.toString());
            }
        }

        return SKIP_BODY;
    }

}
