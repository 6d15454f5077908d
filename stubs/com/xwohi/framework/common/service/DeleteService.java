/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the service of the generic delete action. */
package com.xwohi.framework.common.service;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.security.po.Operator;

import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Scope("prototype")
public class DeleteService extends BasicService {

	/** Deletes the row with vo's id, if there is one. */
	@Transactional
	public void execute(Object vo, Map parameterMap, String actionName, Class cls, XWohiActionMapping mapping, Operator user) {
		Object row = load(vo, cls);
		if (row != null) session().delete(row);
	}
}
