/*
 * Prints one page link per body pass for the window that holds the current page. doStartTag resets
 * the counters and asks for a buffered body. doInitBody then finds the window start and sets
 * pageUrl and pageNum, and doAfterBody steps to the next page and repeats the body. It reads
 * maxNum from ListControlTag and _pageAmount from PaginateTag, so both must be set earlier on the
 * page.
 */
package com.alsaro.framework.web.taglib.paginate;

import com.alsaro.framework.web.taglib.TagBase;
import com.xwohi.framework.util.HTMLEncoder;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 *
 * 用于显示列表的页面链接
 */
public class ListPageTag
    extends TagBase {

  /**
   * Kept so doAfterBody can build each URL from the request URI.
   */
  private HttpServletRequest request;

  /**
   * Copy of the request parameters; _pagecount is overwritten for each link.
   */
  private Hashtable paramTable = null;

  private int sumpages = 1;

  /**
   * Links per window, parsed from the maxNum attribute.
   */
  private int maxNum; // 分页控制中一次移动的页数

  /**
   * Page number of the link being produced.
   */
  private int count = 1; // 总页数循环时使用

  private boolean finished = false;

  /**
   * Number of links produced in this window, counting from 1.
   */
  private int pcount = 1;

  /**
   * doInitBody
   * @throws JspException
   */
  public void doInitBody()
      throws JspException {
    request = (HttpServletRequest)pageContext.getRequest();
    paramTable = new Hashtable();

    // 参数设置
    Enumeration paraNames = request.getParameterNames();
    while (paraNames.hasMoreElements()) {
      String pName = (String)paraNames.nextElement();
      String pValue = request.getParameter(pName);
      // 参数加入HashTable
      paramTable.put(pName, pValue);
    }

    // ListControlTag stores maxNum as at least 1, so the division below cannot be by zero.
    maxNum = Integer.parseInt( (String)pageContext.getAttribute("maxNum"));

    // 当前开始页数
    String scount = request.getParameter("_pagecount");
    try {
      count = Integer.parseInt(scount);
    } catch (NumberFormatException e) {
      count = 1;
    }
    // Rounds down to the window's first page: page 7 with step 5 gives 6 / 5 * 5 + 1 = 6, which
    // matches ListControlTag's windows.
    count = (count - 1) / maxNum * maxNum + 1;

    // 总页数
    sumpages = Integer.parseInt( (String)pageContext.getAttribute("_pageAmount"));

    // 设置pageUrl, pageNum初始值
    paramTable.put("_pagecount", String.valueOf(count));
    pageContext.setAttribute("pageUrl",
                             request.getRequestURI() +
                             HTMLEncoder.encodeUrlParameters(paramTable));
    pageContext.setAttribute("pageNum", String.valueOf(count));
  }

  /**
   * doStartTag
   *
   * @return int
   *
   * @throws JspException
   */
  public int doStartTag()
      throws JspException {
    // Resets a reused handler; doInitBody then moves count to the window start.
    pcount = 1;
    count = 1;
    return EVAL_BODY_BUFFERED;
  }

  /**
   * doAfterBody
   *
   * @return int
   *
   * @throws JspException
   */
  public int doAfterBody()
      throws JspException {

    pcount++;
    count++;

    // Ends after maxNum links or past the last page. Page 11, step 5 and 12 pages give links 11
    // and 12, then count 13 > 12 stops.
    if ( (pcount > maxNum) || (count > sumpages)) {
      try {
        // The buffer holds the output of every pass, so it is written out once here.
        bodyOut.writeOut(bodyOut.getEnclosingWriter());
        return SKIP_BODY;
      } catch (Exception e) {
        throw new JspTagException(e.toString());
      }
    } else {
      // Sets the values for the next pass before EVAL_BODY_AGAIN reruns the body.
      paramTable.put("_pagecount", String.valueOf(count));
      pageContext.setAttribute("pageUrl",
                               request.getRequestURI() +
                               HTMLEncoder.encodeUrlParameters(paramTable));
      pageContext.setAttribute("pageNum", String.valueOf(count));
      return EVAL_BODY_AGAIN;
    }

  }

  /**
   * doEndTag
   *
   * @return int
   *
   * @throws JspException
   */
  public int doEndTag()
      throws JspException {
    return EVAL_PAGE;
  }

}
