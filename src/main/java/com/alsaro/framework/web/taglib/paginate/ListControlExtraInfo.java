/*
 * Declares five String scripting variables visible only inside the tag body, with the same names
 * as the attributes ListControlTag.doInitBody stores. Those are the window step, the previous and
 * next window URLs, and the two has-window flags.
 */
package com.alsaro.framework.web.taglib.paginate;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 输出记录集的分页控制.
 */
public class ListControlExtraInfo extends TagExtraInfo {
    /**
     *
     * @param data TagData
     * @return VariableInfo[]
     */
    public VariableInfo[] getVariableInfo(TagData data) {
        // The flags and the step are Strings as well, since ListControlTag stores them as literals
        // or with String.valueOf.
        return new VariableInfo[] {
            new VariableInfo("maxNum", "String", true, VariableInfo.NESTED),
            new VariableInfo("pagePrevUrl", "String", true, VariableInfo.NESTED),
            new VariableInfo("pageNextUrl", "String", true, VariableInfo.NESTED),
            new VariableInfo("hasListPrev", "String", true, VariableInfo.NESTED),
            new VariableInfo("hasListNext", "String", true, VariableInfo.NESTED)
        };
    }
}
