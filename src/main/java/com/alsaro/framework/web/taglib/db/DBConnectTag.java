package com.alsaro.framework.web.taglib.db;

import com.alsaro.framework.db.ConnectionBean;
import com.alsaro.framework.web.taglib.TagBase;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * Runs the sql attribute through a ConnectionBean and puts the result list into page scope under
 * the name given by id.
 */
public class DBConnectTag extends TagBase {
    private String id;

    private String sql;

    /**
     * set the attribute value.
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * set the attribute value.
     *
     * @param sql
     */
    public void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * doStartTag
     *
     * @return int
     *
     * @throws JspException
     */
    public int doStartTag() throws JspException {
        //create ConnectionBean
        ConnectionBean cb = new ConnectionBean();

        List list = null;

        try {
            cb.setSQL(sql);
            cb.execute();
            list = cb.getResultList();

            // id names the page attribute, so the list is visible to the body and to the rest of
            // the page.
            pageContext.setAttribute(id, list);

            return EVAL_BODY_BUFFERED;
        } catch (SQLException ex) {
            // Only the fixed message is passed on; the SQLException itself is not attached.
            throw new JspException("Database connect error.");
        } finally {
            // The rows are copied into the list, so the connection is not needed past this tag.
            cb.close();
        }
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
}
