/*
 * Shows its body only when the current page is before the last. Both _currentPage and _pageAmount
 * come from PaginateTag and must be numeric strings: here there is no fallback, so a missing value
 * throws NumberFormatException from doAfterBody.
 */
package com.alsaro.framework.web.taglib.paginate;

import com.alsaro.framework.web.taglib.TagBase;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class LastPageTag extends TagBase {

    public int doStartTag() throws JspException {
        return EVAL_BODY_BUFFERED;
    }

    public int doAfterBody() throws JspException {
        String sCurrentPage = (String) pageContext.getAttribute("_currentPage");
        String sPageAmount = (String) pageContext.getAttribute("_pageAmount");

        int currentPage = Integer.parseInt(sCurrentPage);
        int pageCount = Integer.parseInt(sPageAmount);

        if (currentPage < pageCount) {
            try {
                bodyOut.writeOut(bodyOut.getEnclosingWriter());
            } catch (Exception e) {
                throw new JspTagException(e.toString());
            }
        }

        return SKIP_BODY;
    }

}
