/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the service of the generic delete action. */
package com.xwohi.framework.common.service;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.security.po.Operator;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Scope("prototype")
public class DeleteService extends BasicService {

	/** Deletes the row with vo's id, if there is one, and each row of the ids parameter's values,
	 * which may be comma-separated lists. */
	@Transactional
	public void execute(Object vo, Map parameterMap, String actionName, Class cls, XWohiActionMapping mapping, Operator user) throws Exception {
		Object row = sessionFactory.getPersistenceUnitUtil().getIdentifier(vo) == null ? null : load(vo, cls);
		if (row != null) session().delete(row);
		String[] ids = (String[]) parameterMap.get("ids");
		if (ids == null) return;
		Method valueOf = id(cls).getJavaType().getMethod("valueOf", String.class);
		for (String list : ids) {
			for (String id : list.split(",")) {
				row = session().get(cls, (Serializable) valueOf.invoke(null, id.trim()));
				if (row != null) session().delete(row);
			}
		}
	}
}
