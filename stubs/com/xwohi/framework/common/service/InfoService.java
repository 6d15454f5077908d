/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the service of the generic detail action. */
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
public class InfoService extends BasicService {

	private Object vo;
	private TreeMap select;

	/** Loads the row with vo's id and the option lists of cls. */
	@Transactional
	public void execute(Object vo, Map parameterMap, String actionName, Class cls, XWohiActionMapping mapping, Operator user) {
		this.vo = load(vo, cls);
		select = options(cls);
	}

	public Object getVo() {
		return vo;
	}

	public TreeMap getSelect() {
		return select;
	}
}
