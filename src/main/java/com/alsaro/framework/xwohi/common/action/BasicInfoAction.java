/*
 * Shows one record of a mapped value-object class. actionInit creates a vo of the class named by
 * the action mapping. doExecute hands that vo to the injected InfoService along with the
 * parameters and user. It then replaces both select and vo with the service's own, so views read
 * the service's results through getSelect and getVo.
 */
package com.alsaro.framework.xwohi.common.action;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.mapping.XWohiMapping;
import com.xwohi.framework.common.service.InfoService;

import java.util.TreeMap;

import javax.annotation.Resource;

public class BasicInfoAction extends AbstractAction {
	private String actionName;
	private Object vo;
	XWohiActionMapping xwohi;
	private String actionObjectName;
	private Class cls;	
	/**
	 * Starts as an empty map, so getSelect is not null before doExecute runs.
	 */
	private TreeMap select=new TreeMap();

	@Resource
	private InfoService service;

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
		setVo(getService().getVo());
		return SUCCESS;
	}
	public Object keyValue(){
		return null;	
	}		
	public String sql(){
		return null;
	}

	public Object getVo() {
		return vo;
	}

	public void setVo(Object vo) {
		this.vo = vo;
	}

	public TreeMap getSelect() {
		return select;
	}

	public void setSelect(TreeMap select) {
		this.select = select;
	}

	public InfoService getService() {
		return service;
	}

	public void setService(InfoService service) {
		this.service = service;
	}

}
