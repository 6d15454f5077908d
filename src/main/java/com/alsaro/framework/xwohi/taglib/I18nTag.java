/*
 * JSP tag that prints the localized form of its text attribute at the start tag, converted through
 * StringUtil before printing. The tag body is included once, since doAfterBody stops after one
 * pass, and the rest of the page is then evaluated.
 */
package com.alsaro.framework.xwohi.taglib;

import com.alsaro.framework.web.taglib.TagBase;
import com.xwohi.framework.util.I18n;
import com.xwohi.framework.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class I18nTag extends TagBase{



    private String text;



    public String getText() {
        return text;
    }



    public void setText(String text) {
        this.text = text;
    }



    public int doStartTag() throws JspException{
		try{
            String i18nText = I18n.getLocalizedString(text);
            // A translation that is null or only whitespace counts as missing, so the raw text is
            // printed instead.
            if(i18nText==null || i18nText.trim().equals("")) i18nText = text;
			pageContext.getOut().print(new String(StringUtil.convertUTF8String2Unicode(i18nText)));

		}catch (IOException ex){
            throw new JspException(ex.toString());
        }

        return EVAL_BODY_INCLUDE;
	}

	public int doAfterBody() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}


}
