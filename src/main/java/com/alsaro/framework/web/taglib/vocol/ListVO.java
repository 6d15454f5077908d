/*
 * Repeats a JSP tag body once per element of a collection. doStartTag takes the start index from
 * the _rowID request parameter. Each listRows call exposes the current element as page attribute
 * _vo and its index as _rowID, then advances. doAfterBody keeps looping until the index passes the
 * end, then writes the buffered output once.
 */
package com.alsaro.framework.web.taglib.vocol;

import com.alsaro.framework.web.taglib.TagBase;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class ListVO extends TagBase{
	private HttpServletRequest request;
	Object vo=null;
	private Collection list;
	private int rowID=1;
	private boolean isEnd=false;
	int result=0; 
	public void setCollection(Collection coll){
		list=coll;		
	}
	/**
	 * A value that is not a Collection leaves list null, so the body is skipped.
	 */
	public void setCollection(Object coll){
		try{
			list=(Collection)coll;
		}catch(Exception ex){
			list=null;
		}
	}	
	public int doStartTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();	
		String sRowID=request.getParameter("_rowID");
		try{
			// A missing or non-numeric parameter starts the listing at index 0.
			rowID=Integer.parseInt(sRowID);							
		}catch(NumberFormatException e){
			rowID=0;
		}		
		// A pooled handler is used again: the end of an earlier list must not end this one.
		isEnd=false;
		result=listRows();
		return result;
	}

	public int doAfterBody() throws JspException {		
		result=listRows(); 
		if (result==SKIP_BODY){
			try {
				bodyOut.writeOut(bodyOut.getEnclosingWriter());
				return SKIP_BODY;
			}catch (Exception e){
				throw new JspTagException(e.toString());
			}
		}else{
			return EVAL_BODY_AGAIN;
		}
	}
	
	private int listRows(){
		if (list==null) return SKIP_BODY;
		Object[] vos=list.toArray();
		// Example: with three elements and a start of 1, the body runs for indexes 1 and 2, then
		// rowID 3 ends the loop.
		if (rowID>=vos.length) isEnd=true;

		try{
			vo = vos[rowID]; 
		}catch (Exception ex){
			isEnd=true;
		} 
		if (vo==null) isEnd=true;
		
		if (!isEnd){	
			pageContext.setAttribute("_vo",vo);
			rowID++;
			// Publishes the index just shown, e.g. "1" while vos[1] is the current element.
			pageContext.setAttribute("_rowID",String.valueOf(rowID-1));
			return EVAL_BODY_AGAIN;
		}
		return SKIP_BODY;
	}	
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
}
