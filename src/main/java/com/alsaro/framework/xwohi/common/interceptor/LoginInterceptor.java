/*
 * Guards actions by login. The request URI maps to a user type through XWohiConfigration. When
 * that type is non-empty, the session must hold an attribute with that name; otherwise the request
 * is forwarded to /notLogin.jsp and "not_login" is returned without running the action. Any
 * exception from the action is logged and becomes "error".
 */
package com.alsaro.framework.xwohi.common.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.xwohi.framework.common.XWohiConfigration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class LoginInterceptor implements com.opensymphony.xwork2.interceptor.Interceptor {

	Logger log = Logger.getLogger(LoginInterceptor.class);
	
	public void init() {
	}

	public void destroy() {
	}

	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		HttpSession session = request.getSession();
		log.debug(request.getRequestURI());
		String userType = XWohiConfigration.getUserType(request.getRequestURI()).trim();
		// An empty user type marks the URI as open, so no session check is made.
		if(!userType.equals("")){
			log.debug("userType="+userType);
			Object obj = session.getAttribute(userType);
			log.debug(obj);
			if(obj==null){
				// The forward writes the response here, so the returned "not_login" only ends the
				// chain.
				request.getRequestDispatcher("/notLogin.jsp").forward(request, response);
				return "not_login";
			}
		}
		
		String result = "error";
		try {
			result = invocation.invoke();
		} catch (Exception ex) {
			log.error("",ex);
			return "error";
		}
		return result;
	}
}
