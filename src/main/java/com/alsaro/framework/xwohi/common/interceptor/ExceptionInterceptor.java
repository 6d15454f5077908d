/*
 * Struts2 interceptor that runs the rest of the invocation and turns any thrown exception into a
 * result name. AbstractException maps to "error", HibernateException to "HibernateException" and
 * any other exception to "Exception". The exception is kept in the request attribute
 * "action.exception" for the result page, after its trace and class names are printed.
 */
package com.alsaro.framework.xwohi.common.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.xwohi.framework.common.exception.AbstractException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.hibernate.HibernateException;

public class ExceptionInterceptor implements com.opensymphony.xwork2.interceptor.Interceptor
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
        // Creates an HTTP session if the request has none.
        request.getSession();
        String result = "error";
        try
        {
            result = invocation.invoke();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.out.println("action.exception::" + ex.toString());
            String exName = ex.getClass().getName();
            System.out.println(exName);
            int pos = exName.lastIndexOf('.');
            // For a class name without a dot, lastIndexOf returns -1 and substring(0) keeps the
            // whole name.
            String simpleName = exName.substring(pos + 1);
            System.out.println(simpleName);
            request.setAttribute("action.exception",ex);
            if (ex instanceof AbstractException)
            {
                result = "error";
            }
            else if (ex instanceof HibernateException)
            {
            	result = "HibernateException";
            }
            else
            {
                result = "Exception";
            }
        }
        return result;
    }
}
