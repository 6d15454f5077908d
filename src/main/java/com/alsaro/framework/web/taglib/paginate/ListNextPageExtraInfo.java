/*
 * Declares pageNextUrl as a String scripting variable visible only inside the tag body.
 * ListControlTag sets it to the next window's URL, or # when there is none.
 */
package com.alsaro.framework.web.taglib.paginate;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 *
 * 用于显示列表的页面的下一页链接
 */
public class ListNextPageExtraInfo extends TagExtraInfo {

    public VariableInfo[] getVariableInfo(TagData data) {
        return new VariableInfo[] {
            new VariableInfo("pageNextUrl", "String", true, VariableInfo.NESTED)
        };
    }

}
