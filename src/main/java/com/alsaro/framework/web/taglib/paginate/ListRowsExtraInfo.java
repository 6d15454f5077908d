/*
 * Declares two scripting variables visible only inside the tag body: _rowID as a String and _col
 * as a java.util.Map. These are the names ListRowsTag stores for each row.
 */
package com.alsaro.framework.web.taglib.paginate;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 此类是给 <paginate:listRows/> 标签下的属性使用
 */


public class ListRowsExtraInfo extends TagExtraInfo {
  public VariableInfo[] getVariableInfo(TagData data) {
    return new VariableInfo[] {
        new VariableInfo("_rowID", "String", true, VariableInfo.NESTED),
        new VariableInfo("_col", "java.util.Map", true, VariableInfo.NESTED)
    };
  }
}
