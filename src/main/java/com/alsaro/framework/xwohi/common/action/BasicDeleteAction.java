/*
 * Deletes records of a mapped value-object class. actionInit resolves the mapping and creates a vo
 * of the class it names. doExecute passes vo, the request parameters and the user to the injected
 * DeleteService, ignoring any value it returns. It reports SUCCESS whenever that call returns
 * without throwing.
 */
package com.alsaro.framework.xwohi.common.action;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.mapping.XWohiMapping;
import com.xwohi.framework.common.service.DeleteService;

import javax.annotation.Resource;

public class BasicDeleteAction extends AbstractAction {
	private String actionName;
	XWohiActionMapping xwohi;
	private String actionObjectName;
	private Class cls;
	private Object vo;
	private String ids;
	
	@Resource
	private DeleteService service;
	@Override
	public void actionInit(String actionName) throws Exception {
		this.actionName=actionName;
		System.out.println("BasicDeleteAction.actioninit() action name:"+actionName);
		xwohi=XWohiMapping.getAction(actionName);
		actionObjectName=xwohi.getActionClass();
		cls=Class.forName(actionObjectName);
		// doExecute relies on the vo, cls and xwohi set here, so this must run first.
		vo=cls.newInstance();
	}
	public String doExecute() throws Exception {
		// The service deletes vo's row and the rows named by the "ids" parameter.
		getService().execute(vo, getParameterMap(), actionName, cls, xwohi,getUser());
		System.out.println("ids:"+getParameterMap().get("ids"));
		System.out.println("vo.id:"+getParameterMap().get("vo.id"));
		return SUCCESS;
	}	
	public Object getVo() {
		return vo;
	}
	public void setVo(Object vo) {
		this.vo = vo;
	}
	public DeleteService getService() {
		return service;
	}
	public void setService(DeleteService service) {
		this.service = service;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}


}
