/*
 * Builds the previous and next jumps between windows of page links, each window maxNum pages wide.
 * doStartTag asks for a buffered body, so the container calls doInitBody before the body runs.
 * doInitBody reads the current page from the _pagecount request parameter and the page count from
 * the _pageAmount attribute set by PaginateTag. It then publishes maxNum, the hasListPrev and
 * hasListNext flags, and the two URLs. ListPageTag reads maxNum, and the ListPrevPageTag and
 * ListNextPageTag bodies test the flags; doAfterBody writes the body once.
 */
package com.alsaro.framework.web.taglib.paginate;

import com.alsaro.framework.web.taglib.TagBase;
import com.xwohi.framework.util.HTMLEncoder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * 输出记录集的分页控制.
 */
public class ListControlTag extends TagBase {
    /**
     * Pages per window; doInitBody clamps it into 1..page count and keeps the clamped value in the
     * field.
     */
    int maxNum;

    /**
     * Page count parsed from _pageAmount in doInitBody.
     */
    int sumpages;

    /**
     * 设置页面控制栏中每次向前或向后移动的步进值.
     * @param max int
     */
    public void setMaxNum(int max) {
        this.maxNum = max;
    }

    /**
     * 设置页面控制栏中每次向前或向后移动的步进值.
     * @param max String
     * @throws NumberFormatException
     */
    public void setMaxNum(String max) throws NumberFormatException {
        // Text that is not a number throws NumberFormatException from the setter.
        this.maxNum = Integer.parseInt(max);
    }

    /**
     * doInitBody
     *
     * @throws JspException
     */
    public void doInitBody() throws JspException {
        // Copies the request parameters so each URL keeps the page's query and changes only
        // _pagecount; getParameter keeps just the first value of a repeated name.
        Hashtable paramTable = new Hashtable();
        HttpServletRequest request = (HttpServletRequest) this.pageContext
            .getRequest();

        // 参数设置
        Enumeration paraNames = request.getParameterNames();
        while (paraNames.hasMoreElements()) {
            String pName = (String) paraNames.nextElement();
            String pValue = request.getParameter(pName);
            // 参数加入HashTable
            paramTable.put(pName, pValue);
        }

        // 当前页数
        int count = 1;
        try {
            // A missing or non-numeric _pagecount is taken as page 1.
            count = Integer.parseInt(request.getParameter("_pagecount"));
        } catch (NumberFormatException e) {
            count = 1;
        }

        // 总页数
        sumpages = Integer.parseInt( (String) pageContext.getAttribute(
            "_pageAmount"));

        // 修正maxNum的值，防止每次增减时，参数超出范围
        if (this.maxNum >= sumpages || this.maxNum < 1) { // 如果总页数小于增量，则增限等于总页数
            // Keeps the window no larger than the page count, and all the pages when no step is
            // set; the divisions below need maxNum above zero, also with no pages.
            this.maxNum = sumpages > 0 ? sumpages : 1;
        }
        // ListPageTag parses this value to bound how many page links it prints, so this tag must
        // run before it.
        pageContext.setAttribute("maxNum", String.valueOf(maxNum));

        // 对不存在的前一个列表页进行处理
        if ( (count - this.maxNum) < 1) { // 若要移动的页数超出第一页
            // Example: step 5 and page 3 give 3 - 5 < 1, so page 3 is in the first window and
            // there is no previous link.
            paramTable.put("_pagecount", "1"); // 前一页指向第一页
            pageContext.setAttribute("hasListPrev", "false");
            pageContext.setAttribute("pagePrevUrl", "#");
        } else {
            // Last page of the preceding window: page 7 with step 5 gives (6 / 5) * 5 = 5.
            int prevPageCount = ( (count - 1) / this.maxNum) * this.maxNum;
            paramTable.put("_pagecount", String.valueOf(prevPageCount));
            pageContext.setAttribute("hasListPrev", "true");
            pageContext.setAttribute("pagePrevUrl",
                                     request.getRequestURI() +
                                     HTMLEncoder.encodeUrlParameters(
                paramTable));
        }

        // 对不存在的后一个列表页进行处理
        if ( ( ( (count - 1) / this.maxNum) + 1) * this.maxNum >= sumpages) { // 若要移动的页数超出最后一页
            // The current window ends at ((count - 1) / maxNum + 1) * maxNum; page 12 of 12 with
            // step 5 gives 15 >= 12, so there is no later window.
            pageContext.setAttribute("hasListNext", "false"); // 后一页
            pageContext.setAttribute("pageNextUrl", "#");
        } else {
            // First page of the next window: page 7, step 5 and 12 pages give 2 * 5 + 1 = 11.
            int nextPageCount = ( ( (count - 1) / this.maxNum) + 1) * this.maxNum + 1;
            // This overwrites the value the previous-link branch left, so each URL carries only
            // its own target page.
            paramTable.put("_pagecount", String.valueOf(nextPageCount));
            pageContext.setAttribute("hasListNext", "true");
            pageContext.setAttribute("pageNextUrl",
                                     request.getRequestURI() +
                                     HTMLEncoder.encodeUrlParameters(
                paramTable));
        }

    }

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
        try {
            // The body ran once with the attributes set in doInitBody and is copied out unchanged.
            bodyOut.writeOut(bodyOut.getEnclosingWriter());
        } catch (IOException ex) {
            throw new JspTagException(ex.toString());
        }
        return SKIP_BODY;
    }

}
