package com.alsaro.framework.web.taglib.paginate;

import com.alsaro.framework.web.taglib.TagBase;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * 此类是给 <paginate:listRows/> 标签下的字段使用
 */


public class ListColsTag extends TagBase {

    /**
     * Key of the column to print from the current row map.
     */
    String value = "";

    Map map;

    public void setValue(String value) {
        this.value = value;
    }

    public int doStartTag() throws JspException {
        // _col is the row map ListRowsTag sets for each row, so this tag must sit inside that loop;
        // a missing key or a null column prints nothing.
        map = (Map) pageContext.getAttribute("_col");

        if (value == null || value.equals("")) {
            // The key is the body, which is read in doAfterBody once it has been evaluated.
            return EVAL_BODY_BUFFERED;
        }

        try {
            pageContext.getOut().write(escapeHtml(map.get(value) == null ? "" : map.get(value).toString()));
        } catch (IOException ex) {
            throw new JspTagException(ex.toString());
        }

        return SKIP_BODY;
    }

    public int doAfterBody() throws JspException {
        try {
            Object column = map.get(bodyOut.getString());
            bodyOut.getEnclosingWriter().write(escapeHtml(column == null ? "" : column.toString()));
        } catch (Exception e) {
            throw new JspTagException(e.toString());
        }

        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    /**
     * Escapes the five HTML-special characters so cell text prints as text, e.g. a<b&c becomes
     * a&lt;b&amp;c.
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
