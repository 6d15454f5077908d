/*
 * Prepares an input form for a mapped value-object class. actionInit creates a vo of the class
 * named by the action mapping. doExecute runs the injected InputService and copies only its select
 * map back. Unlike the info action, vo stays the instance created here unless setVo replaces it.
 */
package com.alsaro.framework.xwohi.common.action;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.mapping.XWohiMapping;
import com.xwohi.framework.common.service.InputService;

import java.util.TreeMap;

import javax.annotation.Resource;

public class BasicInputAction extends AbstractAction {
	private String actionName;
	private Object vo;
	XWohiActionMapping xwohi;
	private String actionObjectName;
	private Class cls;	
	/**
	 * Starts empty, so views see an empty map rather than null before doExecute runs.
	 */
	private TreeMap select=new TreeMap();
		
	@Resource
	private InputService service;

	@Override
	public void actionInit(String actionName) throws Exception {
		this.actionName=actionName;
		System.out.println("basciaction.actioninit() action name:"+actionName);
		xwohi=XWohiMapping.getAction(actionName);
		actionObjectName=xwohi.getActionClass();
		cls=Class.forName(actionObjectName);
		vo=cls.newInstance();
	}
	public String doExecute() throws Exception {
		getService().execute(vo, getParameterMap(), actionName, cls, xwohi,getUser());
		setSelect(getService().getSelect());
		return SUCCESS;
	}
	public Object getVo() {
		return vo;
	}
	public void setVo(Object vo) {
		this.vo = vo;
	}
	public InputService getService() {
		return service;
	}
	public void setService(InputService service) {
		this.service = service;
	}

	public TreeMap getSelect() {
		return select;
	}

	public void setSelect(TreeMap select) {
		this.select = select;
	}

	
}
