/* Plain stand-in for the sign-on of the missing com.xwohi.framework framework, which is not rebuilt:
 * no password and no lookup. It puts an Operator made of the request's id, account and limits into
 * the session attribute that xwohi.xml gives for the login user's own list. */
package com.xwohi.framework.common.security;

import com.xwohi.framework.common.XWohiConfigration;
import com.xwohi.framework.common.security.po.Operator;

import org.apache.struts2.ServletActionContext;

public class OperatorLogonAction {

	private int id;
	private String account;
	private String[] limit = new String[0];

	public String execute() {
		if (account == null || account.trim().equals("")) return "error";
		ServletActionContext.getRequest().getSession().setAttribute(
				XWohiConfigration.getUserType("/userListByLoginUser.action"), new Operator(id, account, limit));
		return "success";
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setLimit(String[] limit) {
		this.limit = limit;
	}
}
