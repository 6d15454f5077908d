/*
 * Declares pagePrevUrl as a String scripting variable visible only inside the tag body.
 * ListControlTag sets it to the previous window's URL, or # when there is none.
 */
package com.alsaro.framework.web.taglib.paginate;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 *
 * 用于显示列表的页面的上一页链接
 */

/**
 * 用于上一页的用户控制定义
 */
public class ListPrevPageExtraInfo extends TagExtraInfo {

    public VariableInfo[] getVariableInfo(TagData data) {
        return new VariableInfo[] {
          new VariableInfo("pagePrevUrl", "String", true, VariableInfo.NESTED)
        };
    }

}
