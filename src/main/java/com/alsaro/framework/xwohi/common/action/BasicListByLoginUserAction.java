/*
 * Lists records of a mapped value-object class through the ListByLoginUserService, passing the
 * session user along with vo and the request parameters. actionInit must first create vo, cls and
 * xwohi from the action mapping. Unlike the plain list action, doExecute sends no page or page
 * size to the service. It reads back only the result size and the object list.
 */
package com.alsaro.framework.xwohi.common.action;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.mapping.XWohiMapping;
import com.xwohi.framework.common.service.ListByLoginUserService;

import java.util.Collection;

import javax.annotation.Resource;

public class BasicListByLoginUserAction extends PageListAbstractAction {
	private String actionName;
	private Collection objList;
	private Object vo;
	XWohiActionMapping xwohi;
	private String actionObjectName;
	private Class cls;	

	@Resource(name="BasicListByLoginUserService")
	private ListByLoginUserService service;
	@Override
	public void actionInit(String actionName) throws Exception {
		this.actionName=actionName;
		System.out.println("basicListAction.actioninit() action name:"+actionName);
		xwohi=XWohiMapping.getAction(actionName);
		actionObjectName=xwohi.getActionClass();
		cls=Class.forName(actionObjectName);
		vo=cls.newInstance();
	}	
	public String doExecute() throws Exception {
		getService().execute(vo, getParameterMap(), actionName, cls, xwohi,getUser());
		
		setResultSize(getService().getResultSize());
		objList=getService().getObjList();								
		return SUCCESS;
	}
	public Collection getObjList() {
		return objList;
	}
	public void setObjList(Collection objList) {
		this.objList = objList;
	}
	public Object getVo() {
		return vo;
	}
	public void setVo(Object vo) {
		this.vo = vo;
	}
	public ListByLoginUserService getService() {
		return service;
	}
	public void setService(ListByLoginUserService service) {
		this.service = service;
	}
	
}
