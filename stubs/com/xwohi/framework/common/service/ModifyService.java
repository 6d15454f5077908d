/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the service of the generic modify action. */
package com.xwohi.framework.common.service;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.security.po.Operator;

import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Scope("prototype")
public class ModifyService extends BasicService {

	/** As AddService's, leaving out the row with vo's own id. */
	@Transactional
	public List uniquenessCheck(Object vo, Map parameterMap, String actionName, Class cls, XWohiActionMapping mapping, Operator user) throws Exception {
		return uniqueness(vo, cls, true);
	}

	/** Writes vo over the stored row with its id. */
	@Transactional
	public void execute(Object vo, Map parameterMap, String actionName, Class cls, XWohiActionMapping mapping, Operator user) {
		session().merge(vo);
	}
}
