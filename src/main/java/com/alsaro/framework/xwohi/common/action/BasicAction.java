/*
 * Minimal concrete action whose work step always reports SUCCESS.
 */
package com.alsaro.framework.xwohi.common.action;

public class BasicAction extends AbstractAction {	
	@Override
	public void actionInit(String actionName) throws Exception {
		
	}
	
	public String doExecute() throws Exception {
		return SUCCESS;
	}	

}
