/*
 * Shows its body only when PaginateTag has set _hasNext to true, that is when the current page is
 * before the last. Otherwise the buffered body is dropped.
 */
package com.alsaro.framework.web.taglib.paginate;

import com.alsaro.framework.web.taglib.TagBase;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 *
 * 显示下一页,需要加一个条件，测试是不是还有下一页，如果没有则不执行
 */
public class NextPageTag extends TagBase {

  public int doStartTag() throws JspException {
    return EVAL_BODY_BUFFERED;
  }

  public int doAfterBody() throws JspException {

    String n = (String) pageContext.getAttribute("_hasNext");
    if (n != null) {
      if (n.equalsIgnoreCase("true")) {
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
