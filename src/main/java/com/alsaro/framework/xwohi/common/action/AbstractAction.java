/*
 * Base for Struts2 actions that gathers the request context, checks privileges and then runs the
 * subclass's work. execute stores the request, response, session, cookies and parameters in
 * fields, and derives the action URL by stripping the site name from the URI. It then loads the
 * logged-in Operator from the session and collects limit codes; on security URLs, only permitted
 * users reach executeAction. executeAction runs preAction, doExecute and postAction in that order.
 * The request, session and cookie helpers read these fields, so they work only after execute has
 * set them.
 */
package com.alsaro.framework.xwohi.common.action;

import com.opensymphony.xwork2.ActionSupport;
import com.xwohi.framework.common.XWohiConfigration;
import com.xwohi.framework.common.security.ActionSecurity;
import com.xwohi.framework.common.security.po.Operator;
import com.xwohi.framework.util.I18n;
import com.xwohi.framework.util.StringUtil;
import com.xwohi.framework.util.TimeUtil;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public abstract class AbstractAction extends ActionSupport implements AlsaRoAction{		
	private HttpServletRequest request;	
	private HttpServletResponse response;
	private ArrayList limitList=new ArrayList();
	private Operator user=null;	
	private HttpSession session;
	/**
	 * Holds this default only until execute reads the client's address.
	 */
	private String remoteAddr="127.0.0.1";
	public String actionURL;
	protected String contentType;
	private Map parameterMap;
	String siteName;
	Logger log=Logger.getLogger(AbstractAction.class);
	Map<String,Cookie> cookies;
	/**
	 * 所有Action的执行操作 
	 */			
	public String execute() throws Exception{
		log.debug(this.getClass().getName() + " executed.....");
		
		String actionResult=SUCCESS;
		
		request = ServletActionContext.getRequest();	
		
		log.debug("request.getContentType()="+request.getContentType());
		
		contentType=request.getContentType();
				
		response = ServletActionContext.getResponse();				
		session = request.getSession();	
		cookies=new HashMap<String,Cookie>();
		Cookie[] request_cookies=request.getCookies();
		if(null!=request_cookies){
			
			// Keyed by name, so of two cookies with the same name the later one wins.
			for( Cookie cookie : request_cookies){
				cookies.put(cookie.getName(), cookie);
			}
		}
		
		remoteAddr=request.getRemoteAddr();
		siteName=XWohiConfigration.getProperty("site.name");
		String URI=request.getRequestURI();
		// replaceFirst treats the text as a regular expression; e.g. site name shop turns
		// /shop/user/list.action into /user/list.action.
		URI=URI.replaceFirst("/"+siteName, "");
		setActionURL(URI);
		log.info("Action URL:"+request.getRequestURI());
		//Print request parameters
		parameterMap = request.getParameterMap();
		printMap(parameterMap);
				    
	    // The session attribute holding the user is named by the user type mapped to this URL; if
	    // it is absent, user stays null and security URLs are refused.
	    String userType=XWohiConfigration.getUserType(getActionURL());	
	    Object obj=session.getAttribute(userType);
		if (obj!=null) user=(Operator)obj;					
		// The action URL itself becomes a limit code, and subclasses add more through addLimit().
		addLimit(getActionURL());	
		addLimit();
		//是否需要权限验证		
		if(ActionSecurity.isSecurityURL(getActionURL())){
			if(!isAccess()){
				log.info("Access rejected:Not enough priviledges.");
				return ACCESS_REJECTED;
			}else{
				log.info("Access passed.");
				actionResult=executeAction();
			}
		}else{
			log.info("Access passed: Not a security URL.");
			// Unlike the security branch, here an exception from the action is printed and turned
			// into ERROR instead of propagating.
			try {
				actionResult=executeAction();
			} catch (Exception ex) {	
				ex.printStackTrace();
				actionResult=ERROR;				
			}   
		}
		
		return actionResult;			
	}
	
	Map getRequestAttributes(HttpServletRequest request){
      Map map=new TreeMap();
      Enumeration names=request.getAttributeNames();
	  while(names.hasMoreElements()){
	    String name=(String)names.nextElement();
		Object value=request.getAttribute(name);	
		map.put(name,value);
      }
      return map;
    }
	
	void printMap(Map map){
		Iterator names = map.keySet().iterator();
	    log.debug("---http request parameters----------");
	    while(names.hasNext()){	      	  
	    	String name=(String)names.next();  	
	    	Object value=map.get(name);
	    	// A multi-valued parameter logs one line per value, e.g. tag=[a,b] gives tag:a and
	    	// tag:b.
	    	if(value instanceof String[]){
	    		String[] values=(String[])value;
	    		for(String v: values){
	    	    	  log.debug(name + ":" + v);  
	    	    }
	    	}else{
	    		log.debug(name + ":" + value);  
	    	}
        }   
	    log.debug("---end http request parameters----------");
	}
	
	/**
	 * If doExecute throws, postAction is skipped.
	 */
	public String executeAction() throws Exception{
		preAction();
		String result= doExecute();
		postAction();
		return result;
	}	
	
	public void actionInit(String actionName) throws Exception{
		
	}
		
	/**
	 * 子类可以实现此方法增加权限限制
	 */
	public void addLimit(){

	}
	
   	/**
   	 * Checks run in order: no user is refused, an empty limit list admits any logged-in user, an
   	 * admin passes, and anyone else needs at least one of the collected codes.
   	 */
   	private boolean isAccess(){
   		//管理员不受权限制
   		if(user==null) return false;
   		
   		if(limitList.size()==0) return true;		   		
   		if(isAdmin(user)) return true;	  
   		return isLimited(user,limitList);   		
   	}
	
	
	/**
	 * 在执行Action(doExecute())前的回调函数
	 */
	public void preAction(){
		
	}
	
	/**
	 * 在执行Action(doExecute())后的回调函数
	 */
	public void postAction(){
		
	}
	
	/**
	 * 设置访问权限
	 * @param limitCode
	 */
	protected void addLimit(String limitCode){
		// Null codes are skipped, so isLimited never sees a null code from this list.
		if(limitCode!=null){
			limitList.add(limitCode);
		}		
	}
	public Operator getUser(){
		return this.user;		
	}
	/**
	 * Like the other request and session helpers, this needs execute to have stored the request
	 * first.
	 */
	public void setAttribute(String key ,Object obj){
		request.setAttribute(key,obj);		
	}
	public Object getAttribute(String key){
		return request.getAttribute(key);		
	}
	public String getParameter(String key){
		return request.getParameter(key);
	}
	public Enumeration getParameterNames(){
		return request.getParameterNames();	
	}
	/**
	 * Scans parameter names, so a parameter sent with an empty value still counts as present.
	 */
	public boolean hasParameter(String key){
		Enumeration names=request.getParameterNames();
		while(names.hasMoreElements()){
	    	String name=(String)names.nextElement();  
	    	if(name.equals(key)){
	    		return true;
	    	}
	    }
		return false;
	}		
	public Object getSession(String key){
		return session.getAttribute(key);		
	}
	public void setSession(String key ,Object value){
		System.out.println("session="+session);	
		session.setAttribute(key,value);
	}
	
	public Cookie getCookie(String name){
		// Returns null for a cookie the request did not send.
		if(cookies.containsKey(name)){
			return cookies.get(name);
		}
		return null;
	}
	
	public void log(String moduleCode,String logMsg){
	}		
	public String formatTime(Timestamp date){
		// A date at or before the epoch formats as an empty string; a null date is passed to
		// TimeUtil unchanged.
		if(date!=null && date.getTime()<=0) return "";
		return TimeUtil.formatTime(date,"yyyy-MM-dd HH:mm:ss");
	}	
	public String formatTime(Date date){		
		if(date!=null && date.getTime()<=0) return "";
		return TimeUtil.formatTime(date,"yyyy-MM-dd HH:mm:ss");
	}	
	public String formatTime(java.sql.Date date){
		if(date!=null && date.getTime()<=0) return "";
		return TimeUtil.formatTime(date,"yyyy-MM-dd HH:mm:ss");
	}	
	
	/**
	 * 确定ID是当前登录用户
	 * @param id  
	 * @return
	 */
	public boolean isLoginUser(int id){
		// Without a logged-in user no id is the login user's.
		return (user!=null && user.getId()==id);
	}
	/**
	 * 确认是否拥有权限
	 * 
	 * @param url
	 * @return
	 */
	public boolean hasPrivilege(String url){
   		// As in isAccess, no user is refused and an admin passes; otherwise the user's own
   		// isAccess decides for this URL.
   		if(user==null) return false;
		//管理员没有权限控制
   		if(isAdmin(user)) return true;	  
   		return isLimited(user,url);   		
	}
	/**
	 * 根据Code,取国际化字符
	 */
	public String getText(String text) {		
		String i18nText=I18n.getLocalizedString(text);		
		// A missing or blank translation falls back to the code itself, e.g. an unknown "save"
		// yields "save"; if conversion then fails, the unconverted text is returned.
		if(i18nText==null || i18nText.trim().equals("")){
			i18nText=text;
		}

		try{
			return StringUtil.convertUTF8String2Unicode(i18nText);
		}catch (java.io.IOException ex){
			return i18nText;
		}
	}
	
	/**
	 * 确认是否具有指定权限之一
	 * @param user
	 * @param limitCode
	 * @return
	 */
	public boolean isLimited(Operator user,Collection limitCode ){
		// Stops at the first code the user holds; an empty collection gives false, and each
		// element must be a String.
		for( java.util.Iterator iter=limitCode.iterator(); iter.hasNext(); ){
			String code=(String)iter.next();
			if ( isLimited(user,code)){
				return true;
			}
		}
		return false;		
	}
	/**
	 * 确认是否具有指定权限
	 * @param user
	 * @param limitCode
	 * @return
	 */
	public boolean isLimited(Operator user,String limitCode ){
		return user.isAccess(limitCode);
	}
	
	// 确认是否有管理员权限
	public boolean isAdmin( Operator user ){
		// Admin status is decided from the account alone.
		return ActionSecurity.isAdmin(user.getAccount());
	}
	
	public Map getParameterMap() {
		return parameterMap;
	}

	
	
	public String getActionURL() {
		return actionURL;
	}
	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}	
}
