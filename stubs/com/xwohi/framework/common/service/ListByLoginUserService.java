/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the service of the generic list of the logged-in user's own rows. */
package com.xwohi.framework.common.service;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.security.po.Operator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("BasicListByLoginUserService")
@Scope("prototype")
public class ListByLoginUserService extends BasicService {

	private List objList;

	/** The row of cls whose id is the operator's id; none without an operator. */
	@Transactional
	public void execute(Object vo, Map parameterMap, String actionName, Class cls, XWohiActionMapping mapping, Operator user) {
		objList = new ArrayList();
		Object row = user == null ? null : session().get(cls, user.getId());
		if (row != null) objList.add(row);
	}

	public int getResultSize() {
		return objList.size();
	}

	public List getObjList() {
		return objList;
	}
}
