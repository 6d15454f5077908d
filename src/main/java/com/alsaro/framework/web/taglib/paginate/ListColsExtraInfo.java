/*
 * Declares for the JSP translator one String scripting variable, _elementValue, which is created
 * by the tag and visible only inside its body.
 */
package com.alsaro.framework.web.taglib.paginate;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 此类是给 <paginate:listRows/> 标签下的字段使用
 */


public class ListColsExtraInfo extends TagExtraInfo {
    public VariableInfo[] getVariableInfo(TagData data) {
        return new VariableInfo[] {
                new VariableInfo("_elementValue", "String", true, VariableInfo.NESTED)
        };
    }
}
