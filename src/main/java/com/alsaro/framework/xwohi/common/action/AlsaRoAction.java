/*
 * Contract for actions that are initialized with their action name before they return a result
 * string.
 */
package com.alsaro.framework.xwohi.common.action;

public interface AlsaRoAction {
	public static final String ACCESS_REJECTED = "access_rejected";
	public static final String OUT_OF_SESSION = "out_of_session";
	public String doExecute() throws Exception;
	public void actionInit(String actionName) throws Exception;
}
