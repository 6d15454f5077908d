/*
 * Outputs one property of the current list row. doStartTag reads the _vo page attribute set by an
 * enclosing ListVO and calls its getter by reflection. doInitBody exposes the result as page
 * attribute value for the body. When auto is on, doAfterBody appends the value's text, then writes
 * the buffered body out.
 */
package com.alsaro.framework.web.taglib.vocol;

import com.alsaro.framework.web.taglib.TagBase;
import com.xwohi.framework.util.Toolkit;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class VO extends TagBase{
	Object vo=null;
	String name = null;
	boolean hasBody=false;
	private Object value;
	boolean auto=true;
	public void setName(String name){
	this.name=name;	
	}
	/**
	 * Only "true", in any letter case, turns auto on; null or any other text turns it off.
	 */
	public void setAuto(String auto){
		this.auto = Boolean.parseBoolean(auto);
	}	
	public void setAuto(boolean auto){
		this.auto = auto;
	}
	public int doStartTag() throws JspException {				
		vo = pageContext.getAttribute("_vo");		
		try{
			// Without a _vo attribute this throws, and the tag fails with a JspTagException.
			Class voClass = vo.getClass();
			try{
				// The getter name is "get" plus the name with its first character upper-cased,
				// e.g. "title" calls getTitle(). Any lookup or invocation failure leaves value
				// null.
				String getmethodName="get" + Toolkit.upperFirstChar(name);
				Method m = voClass.getMethod(getmethodName); 
				value = m.invoke(vo);
			}catch(Exception ex){
				value=null;
			}
			return EVAL_BODY_BUFFERED;					
		}catch (Exception ex){
			throw new JspTagException(ex.toString());
		}		
	}

	public void doInitBody() throws JspException {
		String body = bodyOut.getString();
		if (body != null) {
			if (!body.equals("")) {
				hasBody = true;
			}
		}
		// Removing the attribute on null keeps an earlier tag's value from showing up in this
		// body.
		if ( value != null ){
			pageContext.setAttribute("value",value);			
		}else{			
			pageContext.removeAttribute("value");			
		}
	}
	
	public int doAfterBody() throws JspException {
		if ( auto ){
			try{
				// The value text lands after the body's own text, since both go to the same buffer
				// before it is written out.
				if ( value !=null )	pageContext.getOut().write(value.toString());
			} catch (IOException ex){  }
				
		}
		try {
			if ( bodyOut != null ){
				bodyOut.writeOut(bodyOut.getEnclosingWriter());
			}
		return SKIP_BODY;
		} catch ( Exception e ){ 
			throw new JspTagException(e.toString());
		}	
	}
		
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
}
