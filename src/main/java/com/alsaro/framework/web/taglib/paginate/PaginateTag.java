/*
 * Works out the page numbers from a row count and a page size and publishes them as page
 * attributes for the nested paging tags. It then evaluates its body once into a buffer and writes
 * it out. The current page comes from _pagecount, either the request parameter or the request
 * attribute, and is clamped into 1..page count.
 */
package com.alsaro.framework.web.taglib.paginate;

import com.alsaro.framework.web.taglib.TagBase;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * 此类是给 <paginate:count/> 标签使用
 * <paginate:count /> 上面绑定了四个属性rowsAmount，pageAmount，pageSize，_pagecount，
 * 用于设置页面中与分页的相关值，其中除了pageAmount是不需要initbody时设置的，
 * 其 他三个属性都需要
 * 在调用此标签时用到，在此标签下的所有的标签体体，都是用这四个属性的值。
 * 因为如果此标签结束了之后，这四个分页属性就不存在了
 * 所以应该把要显示分页效果的标签体都应该放到这里面
 */


public class PaginateTag extends TagBase {
  /**
   * Total number of rows; zero skips the body entirely.
   */
  private int rowsAmount;
  /**
   * Rows per page as set on the tag; zero or less means all rows on one page.
   */
  public int pageSize = 0;
  public int pageCount = 0;
  public int currentPage = 1;
  private int rowsIndex = 0;

  public PaginateTag() {
  }

  public void setRowsAmount(int rowsAmount) {
    this.rowsAmount = rowsAmount;
  }

  /**
   * Text that is not a number throws NumberFormatException.
   */
  public void setRowsAmount(String rowsAmount) throws NumberFormatException  {
    this.rowsAmount = Integer.parseInt(rowsAmount);
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setPageSize(String pageSize) throws NumberFormatException {
    this.pageSize = Integer.parseInt(pageSize);
  }
  /**
   * The start of the tag.
   *
   * @return The body tag flag. We will use EVAL_BODY_BUFFERED, which is two.
   */
  public int doStartTag() throws JspException {
    // With no rows, no attribute is set and no nested tag runs.
    if (this.rowsAmount == 0) {
      return (SKIP_BODY);
    }
    HttpServletRequest request = (HttpServletRequest)this.pageContext.
        getRequest();
    // The request attribute is only a fallback; a request parameter of the same name wins.
    String sCount = (String)request.getAttribute("_pagecount");
    String paramCount = request.getParameter("_pagecount");
    if (paramCount != null) {
      sCount = paramCount;
    }
    try {
      // A missing or non-numeric value gives page 1.
      currentPage = Integer.parseInt(sCount);
    } catch (NumberFormatException e) {
      currentPage = 1;
    }
    // 当分页页数不设置时，一页显示完所有查询结果
    // (in a local: a pooled handler keeps its attributes for a later count of other rows)
    int pageSize = this.pageSize;
    if (pageSize <= 0) {
      pageSize = this.rowsAmount;
    }
    if (this.rowsAmount == 0) {
      this.currentPage= 1;
    }
    // Ceiling division: 23 rows at 10 per page leave 3, so there are 23 / 10 + 1 = 3 pages, while
    // 20 rows give 2.
    int cp = this.rowsAmount % pageSize;
    if (cp > 0) {
      cp = this.rowsAmount/pageSize + 1;
    } else {
      cp = this.rowsAmount/pageSize;
    }
    pageCount = cp;

    if (this.currentPage <= 0) {
      this.currentPage = 1;
    }
    // Example: a requested page 9 with 3 pages becomes page 3.
    if (this.currentPage >= pageCount) {
      this.currentPage = pageCount;
    }
    // 第一页
    pageContext.setAttribute("_firstPage", String.valueOf(1));
    // 取末页页码
    pageContext.setAttribute("_lastPage", String.valueOf(pageCount));
    // 取下一页页码
    int nextPage = this.currentPage + 1;
    // On the last page, next stays on that page and _hasNext is false; NextPageTag tests this
    // flag.
    if (nextPage > pageCount) {
      nextPage = pageCount;
      pageContext.setAttribute("_hasNext", "false");
    } else {
      pageContext.setAttribute("_hasNext", "true");
    }
    pageContext.setAttribute("_nextPage", String.valueOf(nextPage));

    // 取前一页页码
    int prePage = this.currentPage - 1;
    // On the first page, previous is 1 and _hasPrevious is false; PrePageTag tests this flag.
    if (prePage < 1) {
      prePage = 1;
      pageContext.setAttribute("_hasPrevious", "false");
    } else {
      pageContext.setAttribute("_hasPrevious", "true");
    }
    pageContext.setAttribute("_prePage", String.valueOf(prePage));

    // 取当前页 号
    pageContext.setAttribute("_currentPage", String.valueOf(currentPage));
    pageContext.setAttribute("_rowsAmount", String.valueOf(rowsAmount));
    pageContext.setAttribute("_pageAmount", String.valueOf(pageCount));
    // Stores the effective size, so with no size set ListRowsTag lists every row on the single
    // page.
    pageContext.setAttribute("_pageSize", String.valueOf(pageSize));

    return EVAL_BODY_BUFFERED;
  }


  /**
   * Writes the buffered body to the enclosing writer.
   *
   * @return 6 (EVAL_PAGE), which ends the body evaluation
   */
  public int doAfterBody() throws JspException {

    try {
      bodyOut.writeOut(bodyOut.getEnclosingWriter());
      return EVAL_PAGE;
    } catch (IOException ex) {
      throw new JspTagException(ex.toString());
    }
  }
}
