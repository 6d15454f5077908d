/*
 * Prepares AlsaRoAction implementations before they run. The proxy's action name is passed to
 * actionInit, then the invocation continues; other actions pass through unchanged. This order is
 * what lets doExecute rely on state that actionInit sets.
 */
package com.alsaro.framework.xwohi.common.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.alsaro.framework.xwohi.common.action.AlsaRoAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class XWohiActionInterceptor implements com.opensymphony.xwork2.interceptor.Interceptor
{
    public void init()
    {
    }
    
    public void destroy()
    {
    }
    
    public String intercept(ActionInvocation invocation) throws Exception
    {
        HttpServletRequest request = ServletActionContext.getRequest();
        request.getSession();
        String actionName = invocation.getProxy().getActionName();
        
        if (invocation.getAction() instanceof AlsaRoAction)
        {
            AlsaRoAction action = (AlsaRoAction) invocation.getAction();
			// If actionInit throws, the exception propagates and the action is never invoked.
			action.actionInit(actionName);
        }
        return invocation.invoke();
    }
}
