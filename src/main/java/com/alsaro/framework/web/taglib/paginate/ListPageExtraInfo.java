/*
 * Declares pageUrl and pageNum as String scripting variables visible only inside the tag body.
 * ListPageTag sets both before each pass of its body loop.
 */
package com.alsaro.framework.web.taglib.paginate;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 *
 * 用于显示列表的页面链接
 */
public class ListPageExtraInfo extends TagExtraInfo {

    public VariableInfo[] getVariableInfo(TagData data) {
        return new VariableInfo[] {
            new VariableInfo("pageUrl", "String", true, VariableInfo.NESTED),
            new VariableInfo("pageNum", "String", true, VariableInfo.NESTED)
        };
    }

}
