/*
 * Declares ten String scripting variables visible only inside the tag body, the names
 * PaginateTag.doStartTag stores. They hold the first, last, next and previous page numbers, the
 * has-next and has-previous flags, the page count, the current page, the row count and the page
 * size.
 */
package com.alsaro.framework.web.taglib.paginate;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class PaginateExtraInfo extends TagExtraInfo {
  public PaginateExtraInfo() {
  }

  /**
   *
   * @param data TagData
   * @return VariableInfo[]
   */
  public VariableInfo[] getVariableInfo(TagData data) {
    // The numbers are Strings because PaginateTag stores them with String.valueOf; the nested tags
    // parse them back with Integer.parseInt.
    return new VariableInfo[] {
        new VariableInfo("_firstPage", "String", true, VariableInfo.NESTED),
        new VariableInfo("_lastPage", "String", true, VariableInfo.NESTED),
        new VariableInfo("_nextPage", "String", true, VariableInfo.NESTED),
        new VariableInfo("_prePage", "String", true, VariableInfo.NESTED),
        new VariableInfo("_hasPrevious", "String", true, VariableInfo.NESTED),
        new VariableInfo("_hasNext", "String", true, VariableInfo.NESTED),
        new VariableInfo("_pageAmount", "String", true, VariableInfo.NESTED),

        new VariableInfo("_currentPage", "String", true, VariableInfo.NESTED),
        new VariableInfo("_rowsAmount", "String", true, VariableInfo.NESTED),
        new VariableInfo("_pageSize", "String", true, VariableInfo.NESTED)
    };
  }
}
