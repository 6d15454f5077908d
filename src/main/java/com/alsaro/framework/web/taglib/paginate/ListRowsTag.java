/*
 * Repeats its body once per row of the list given to setRowList. Each pass sees the row map in
 * _col and its index in _rowID, and the loop stops after _pageSize rows or at the end of the list.
 * Rows are listed from the index in the _rowID request parameter, and the output of all passes
 * builds up in one buffer that is written at the end.
 */
package com.alsaro.framework.web.taglib.paginate;

import com.alsaro.framework.web.taglib.TagBase;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * 此类是给 <paginate:listRows/> 标签分页快照集显示用，用于显示分页快照集
 */


public class ListRowsTag extends TagBase {
    private HttpServletRequest request;

    /**
     * Row of the latest pass; ListColsTag reads it through the _col attribute.
     */
    Map col = null;
    private List list;
    /**
     * Index of the next row to read from the list.
     */
    private int rowID = 1;
    private int pageSize;
    /**
     * Once set, stays set until doStartTag clears it.
     */
    private boolean isEnd = false;

    public ListRowsTag() {
    }

    public void setRowList(List list) {
        this.list = list;
    }

    public int doStartTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) this.pageContext
                        .getRequest();

        // 每页记录个数
        pageSize = Integer.parseInt(pageContext.getAttribute("_pageSize")
                            .toString());

        // The _rowID request parameter gives the start index; a missing or non-numeric value
        // starts at 0.
        String sRowID = request.getParameter("_rowID");

        try {
            rowID = Integer.parseInt(sRowID);
        } catch (NumberFormatException e) {
            rowID = 0;
        }
        // A pooled handler is used again: the end of an earlier list must not end this one.
        isEnd = false;

        // listRows returns EVAL_BODY_AGAIN, whose value 2 equals EVAL_BODY_BUFFERED, so the body
        // starts buffered; if no first row exists, the body is skipped.
        return listRows();
    }

    public int doAfterBody() throws JspException {
        int result = listRows();

        // After the last row, the output built up over all passes is written once.
        if (result == SKIP_BODY) {
            try {
                bodyOut.writeOut(bodyOut.getEnclosingWriter());
            } catch (Exception e) {
                throw new JspTagException(e.toString());
            }

            return SKIP_BODY;
        }

        return EVAL_BODY_AGAIN;
    }

    /**
     * One step: it ends the loop when the index reaches the page size, runs past the list (get
     * throws) or meets a null row; otherwise it publishes the row and advances.
     */
    private int listRows() {
        // The bound is the index itself, not a count of rows shown: with page size 10 and a start
        // of 3, rows 3 to 9 print.
        if (rowID >= pageSize) {
            isEnd = true;
        }

        try {
            col = (Map) list.get(rowID);
        } catch (Exception ex) {
            isEnd = true;
        }

        if (col == null) {
            isEnd = true;
        }

        if (!isEnd) {
            pageContext.setAttribute("_col", col);

            rowID++;

            // _rowID is the index of the row just published, one less than rowID after the
            // increment.
            pageContext.setAttribute("_rowID", String.valueOf(rowID - 1));

            return EVAL_BODY_AGAIN;

        } else {
            return SKIP_BODY;
        }
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
}
