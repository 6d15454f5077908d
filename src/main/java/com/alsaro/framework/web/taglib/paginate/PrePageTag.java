/*
 * Shows its body only when PaginateTag has set _hasPrevious to true, that is when the current page
 * is after the first. Otherwise the buffered body is dropped.
 */
package com.alsaro.framework.web.taglib.paginate;

import com.alsaro.framework.web.taglib.TagBase;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 *
 * 显示上一页功能，需要测试是不是还有上一页
 */
public class PrePageTag
    extends TagBase {

  public int doStartTag()
      throws JspException {
    return EVAL_BODY_BUFFERED;
  }

  public int doAfterBody()
      throws JspException {

    String p = (String) pageContext.getAttribute("_hasPrevious");
    if (p != null) {
      if (p.equalsIgnoreCase("true")) {
        try {
          bodyOut.writeOut(bodyOut.getEnclosingWriter());
        }
        catch (Exception e) {
          throw new JspTagException(e.toString());
        }
      }
    }

    return SKIP_BODY;
  }

}
