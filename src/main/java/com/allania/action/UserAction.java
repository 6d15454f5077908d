/*
 * Loads the User with id 1 through the injected service, hands it to Toolkit.printVOField, and
 * returns "success" even when loading fails.
 */
package com.allania.action;

import com.allania.model.User;
import com.allania.service.UserService;
import com.xwohi.framework.util.Toolkit;

import javax.annotation.Resource;

public class UserAction {

	private static final long serialVersionUID = -3838585625302954323L;
	
	@Resource
	private UserService userService;
	
	public String logon() {
		
		try {
			Object user = userService.getEntity(User.class, 1);

			Toolkit.printVOField(user);

		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return "success";
	}

}
