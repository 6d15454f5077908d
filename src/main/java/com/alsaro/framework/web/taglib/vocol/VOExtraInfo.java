/*
 * Declares value as an Object scripting variable, new and visible only inside the VO tag's body,
 * matching the page attribute VO sets.
 */
package com.alsaro.framework.web.taglib.vocol;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class VOExtraInfo extends TagExtraInfo {
	public VariableInfo[] getVariableInfo(TagData data){		
		return new VariableInfo[]{							
			new VariableInfo("value", "Object", true, VariableInfo.NESTED)			
		};
	}
}
