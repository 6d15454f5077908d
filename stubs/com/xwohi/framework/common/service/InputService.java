/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the service of the generic input-form action. */
package com.xwohi.framework.common.service;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.security.po.Operator;

import java.util.Map;
import java.util.TreeMap;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Scope("prototype")
public class InputService extends BasicService {

	private TreeMap select;

	/** Fills the option lists of cls. */
	@Transactional
	public void execute(Object vo, Map parameterMap, String actionName, Class cls, XWohiActionMapping mapping, Operator user) {
		select = options(cls);
	}

	public TreeMap getSelect() {
		return select;
	}
}
