/*
 * Lists one page of records of a mapped value-object class. Before the shared list service runs,
 * it receives the page number and size held by the paging base class. Afterwards the service's
 * page, result size and object list are copied back into this action for the view. actionInit must
 * first have created vo, cls and xwohi from the action mapping.
 */
package com.alsaro.framework.xwohi.common.action;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.mapping.XWohiMapping;
import com.xwohi.framework.common.service.DefaultListService;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.log4j.Logger;

public class BasicListAction extends PageListAbstractAction {
	private String actionName;
	protected XWohiActionMapping xwohi;
	private String actionObjectName;
	private Class cls;
	private Object vo;
	private Collection objList;
	
	@Resource(name="BasicListService")
	private DefaultListService service;
	
	Logger log=Logger.getLogger(BasicListAction.class);
			
	@Override
	public void actionInit(String actionName) throws Exception {
		this.actionName=actionName;
		log.debug("basicListAction.actioninit() action name:"+actionName);
		xwohi=XWohiMapping.getAction(actionName);
		actionObjectName=xwohi.getActionClass();
		log.debug("actionObjectName="+actionObjectName);
		cls=Class.forName(actionObjectName);
		vo=cls.newInstance();
	}
	
	public String doExecute() throws Exception {
		getService().setPage(getPage());
		getService().setPageSize(getPageSize());

		getService().execute(vo, getParameterMap(), actionName, cls, xwohi,getUser());
		// The page is taken back from the service, so the view shows the page the service ended
		// on.
		setPage(getService().getPage());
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
		// Only an object of exactly cls is taken, so a subclass instance is ignored; a null vo
		// throws a NullPointerException.
		if (vo.getClass()!=cls) return;
		this.vo = vo;
	}

	public DefaultListService getService() {
		return service;
	}

	public void setService(DefaultListService service) {
		this.service = service;
	}
}
