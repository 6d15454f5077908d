/*
 * Generic modify action. actionInit looks up the mapping for the action name, loads the class it
 * names and creates an empty instance of it. doExecute then has the injected ModifyService check
 * uniqueness against the request parameters and the user, and runs the change only when no field
 * clashes. actionInit must run before doExecute, because xwohi, cls and vo are set only there.
 */
package com.alsaro.framework.xwohi.common.action;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.mapping.XWohiMapping;
import com.xwohi.framework.common.service.ModifyService;

import java.util.List;

import javax.annotation.Resource;

public class BasicModifyAction extends AbstractAction {
    private String actionName;
    private Object vo;
	private Class cls;
    @Resource
    private ModifyService service;
    XWohiActionMapping xwohi ;
    private String actionObjectName;

    public BasicModifyAction() {
        super();
    }
    
    public void actionInit(String actionName) throws Exception{
    	this.actionName = actionName;
        System.out.println("basciaction.actioninit() action name:" + actionName);        
        xwohi = XWohiMapping.getAction(actionName);
        actionObjectName = xwohi.getActionClass();
		cls = Class.forName(actionObjectName);
		// The class named by the mapping needs an accessible no-argument constructor, or
		// newInstance throws and initialization fails.
		vo = cls.newInstance();
    }
		
    public String doExecute() throws Exception {		
		List nonUniqueField = getService().uniquenessCheck(vo,this.getParameterMap(),actionName,cls,xwohi,this.getUser());
		// Any non-null list, even an empty one, returns INPUT with one field error per listed
		// name. Only null lets the change run.
		if (nonUniqueField != null) {
			for (int i = 0; i < nonUniqueField.size(); i++) {
				String fieldName = (String) nonUniqueField.get(i);
				addFieldError(fieldName, "Field_is_existed");
			}
			return INPUT;
		} else {
			service.execute(vo,this.getParameterMap(),actionName,cls,xwohi,this.getUser());
			return SUCCESS;
		}
    }


	public Object getVo() {
		return vo;
	}


	public void setVo(Object vo) {
		this.vo = vo;
	}

	public ModifyService getService() {
		return service;
	}

	public void setService(ModifyService service) {
		this.service = service;
	}   

}
