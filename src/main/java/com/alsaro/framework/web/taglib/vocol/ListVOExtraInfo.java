/*
 * Declares _rowID as a String and _vo as an Object scripting variable, both new and visible only
 * inside the list tag's body, matching the page attributes ListVO sets for each row.
 */
package com.alsaro.framework.web.taglib.vocol;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class ListVOExtraInfo extends TagExtraInfo {
	public VariableInfo[] getVariableInfo(TagData data){		
		return new VariableInfo[]{							
			new VariableInfo("_rowID", "String", true, VariableInfo.NESTED),
			new VariableInfo("_vo", "Object", true, VariableInfo.NESTED)			
		};
	}
}
