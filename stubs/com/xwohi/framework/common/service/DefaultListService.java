/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the service of the generic paged list action. */
package com.xwohi.framework.common.service;

import com.xwohi.framework.common.mapping.XWohiActionMapping;
import com.xwohi.framework.common.security.po.Operator;

import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("BasicListService")
@Scope("prototype")
public class DefaultListService extends BasicService {

	private int page;
	private int pageSize;
	private int resultSize;
	private List objList;

	/**
	 * Counts the rows of cls matching the properties vo sets and reads the page set before
	 * (zero-based, clamped to the pages there are), ordered by id.
	 */
	@Transactional
	public void execute(Object vo, Map parameterMap, String actionName, Class cls, XWohiActionMapping mapping, Operator user) throws Exception {
		CriteriaBuilder cb = session().getCriteriaBuilder();
		CriteriaQuery<Long> count = cb.createQuery(Long.class);
		Root root = count.from(cls);
		resultSize = session().createQuery(count.select(cb.count(root)).where(example(cb, root, vo))).getSingleResult().intValue();
		page = Math.max(0, Math.min(page, (resultSize - 1) / pageSize));
		CriteriaQuery rows = cb.createQuery(cls);
		root = rows.from(cls);
		rows.select(root).where(example(cb, root, vo)).orderBy(cb.asc(root.get(id(cls))));
		objList = session().createQuery(rows).setFirstResult(page * pageSize).setMaxResults(pageSize).getResultList();
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPage() {
		return page;
	}

	public int getResultSize() {
		return resultSize;
	}

	public List getObjList() {
		return objList;
	}
}
