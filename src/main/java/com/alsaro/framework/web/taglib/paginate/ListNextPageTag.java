/*
 * Prints its body only when ListControlTag has set hasListNext to true, and drops it otherwise.
 * doStartTag has the body evaluated once into a buffer, and doAfterBody decides whether to copy
 * that buffer out.
 */
package com.alsaro.framework.web.taglib.paginate;

import com.alsaro.framework.web.taglib.TagBase;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 *
 * 用于显示列表的页面的下一页链接
 */
public class ListNextPageTag extends TagBase {

    /**
     * doStartTag
     *
     * @return int
     *
     * @throws JspException
     */
    public int doStartTag() throws JspException {
        return EVAL_BODY_BUFFERED;
    }

    /**
     * doAfterBody
     *
     * @return int
     *
     * @throws JspException
     */
    public int doAfterBody() throws JspException {

        String n = (String) pageContext.getAttribute("hasListNext");
        // With no hasListNext attribute, as when no ListControlTag ran first, the body stays
        // hidden.
        if (n != null) {
            if (n.equalsIgnoreCase("true")) {
                try {
                    bodyOut.writeOut(bodyOut.getEnclosingWriter());
                } catch(Exception e) {
                    throw new JspTagException(e.toString());
                }
            }
        }

        return SKIP_BODY;

    }

}
