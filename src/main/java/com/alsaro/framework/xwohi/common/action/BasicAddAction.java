/*
 * Adds a record built from a mapped value-object class. actionInit looks up the action mapping,
 * loads the class it names and creates the vo. doExecute then stores any multipart uploads into
 * the vo and checks unique fields. If both pass, the injected AddService performs the add and its
 * result is returned. actionInit must run before doExecute, which passes vo, cls and xwohi on.
 */
package com.alsaro.framework.xwohi.common.action;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.mapping.XWohiMapping;
import com.xwohi.framework.common.service.Actions;
import com.xwohi.framework.common.service.AddService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.log4j.Logger;

public class BasicAddAction extends AbstractAction {	
	@Resource
	private AddService service;	
	private String actionName;
	private Object vo;
	XWohiActionMapping xwohi;
	private String actionObjectName;
	private Class cls;
	Logger log=Logger.getLogger(BasicAddAction.class);
	
	public BasicAddAction() {
		log.debug("BasicAddAction loading .");
	}

	@Override
	public void actionInit(String actionName) throws Exception {
		this.actionName=actionName;
		log.debug("Action name:"+actionName);
		xwohi=XWohiMapping.getAction(actionName);
		actionObjectName=xwohi.getActionClass();
		cls=Class.forName(actionObjectName);
		vo=cls.newInstance();
	}
	
	public String doExecute() throws Exception {			
		log.debug("Basic Add:upload files...");
		// indexOf also matches headers that carry parameters, e.g. "multipart/form-data;
		// boundary=x".
		if(contentType!=null && contentType.indexOf("multipart/form-data")>=0 ){
			log.debug("Basic Add:upload files started...");
			ArrayList errors=Actions.uploadFile(vo,getUser());
			// Every upload error becomes an action error and stops the add with ERROR.
			if(errors.size()>0){
				for(int i=0;i<errors.size();i++){
					log.error((String)errors.get(i));
					this.addActionError((String)errors.get(i));
				}
				return ERROR;
			}
		}
		log.debug("Basic Add:upload files ended...");
		
		List nonUniqueField=getService().uniquenessCheck(vo, getParameterMap(), actionName, cls, xwohi,getUser());
		// Any non-null list, even an empty one, returns INPUT, and each listed field gets the
		// error key Field_is_existed.
		if(nonUniqueField!=null){
			for(int i=0;i<nonUniqueField.size();i++){
				String fieldName=(String)nonUniqueField.get(i);
				this.addFieldError(fieldName,"Field_is_existed");
			}
			return INPUT;
		}		
		return getService().execute(vo, getParameterMap(), actionName, cls, xwohi,getUser());
	}
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public Object getVo() {
		return vo;
	}
	public void setVo(Object vo) {
		this.vo = vo;
	}
	public AddService getService() {
		return service;
	}
	public void setService(AddService service) {
		this.service = service;
	}
	
	
}
