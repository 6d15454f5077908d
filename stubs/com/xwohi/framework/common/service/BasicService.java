/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the common base of the generic services, on the Spring-managed Hibernate session factory. */
package com.xwohi.framework.common.service;

import java.io.Serializable;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.persistence.Column;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.SingularAttribute;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class BasicService {

	@Autowired
	protected SessionFactory sessionFactory;

	protected Session session() {
		return sessionFactory.getCurrentSession();
	}

	protected EntityType entity(Class cls) {
		return sessionFactory.getMetamodel().entity(cls);
	}

	protected SingularAttribute id(Class cls) {
		EntityType type = entity(cls);
		return type.getId(type.getIdType().getJavaType());
	}

	/** The row of cls with vo's id, or null. */
	protected Object load(Object vo, Class cls) {
		return session().get(cls, (Serializable) sessionFactory.getPersistenceUnitUtil().getIdentifier(vo));
	}

	/** The value of a persistent attribute in vo, read through its field or getter. */
	protected static Object value(SingularAttribute attribute, Object vo) throws Exception {
		Member member = attribute.getJavaMember();
		if (member instanceof Method) return ((Method) member).invoke(vo);
		((Field) member).setAccessible(true);
		return ((Field) member).get(vo);
	}

	/** One equality for each persistent property that vo sets (query by example); a blank
	 * string sets none. */
	protected Predicate[] example(CriteriaBuilder cb, Root root, Object vo) throws Exception {
		List<Predicate> where = new ArrayList<Predicate>();
		for (Object a : root.getModel().getSingularAttributes()) {
			Object v = value((SingularAttribute) a, vo);
			if (v != null && !"".equals(v)) where.add(cb.equal(root.get((SingularAttribute) a), v));
		}
		return where.toArray(new Predicate[where.size()]);
	}

	/**
	 * The names of vo's unique properties (@Column(unique = true)) whose value a stored row
	 * already has, leaving out the row with vo's own id when ignoreOwnRow; null when none.
	 */
	protected List uniqueness(Object vo, Class cls, boolean ignoreOwnRow) throws Exception {
		List fields = new ArrayList();
		SingularAttribute id = id(cls);
		Object ownId = ignoreOwnRow ? value(id, vo) : null;
		CriteriaBuilder cb = session().getCriteriaBuilder();
		for (Object o : entity(cls).getSingularAttributes()) {
			SingularAttribute a = (SingularAttribute) o;
			Column column = ((AnnotatedElement) a.getJavaMember()).getAnnotation(Column.class);
			Object v = value(a, vo);
			if (column == null || !column.unique() || v == null) continue;
			CriteriaQuery<Long> q = cb.createQuery(Long.class);
			Root root = q.from(cls);
			Predicate same = cb.equal(root.get(a), v);
			q.select(cb.count(root)).where(ownId == null ? same : cb.and(same, cb.notEqual(root.get(id), ownId)));
			if (session().createQuery(q).getSingleResult() > 0) fields.add(a.getName());
		}
		return fields.isEmpty() ? null : fields;
	}

	/** For each property of cls whose type is a mapped entity, all its rows, by property name. */
	protected TreeMap options(Class cls) {
		TreeMap select = new TreeMap();
		for (Object o : entity(cls).getSingularAttributes()) {
			SingularAttribute a = (SingularAttribute) o;
			if (!a.isAssociation()) continue;
			CriteriaQuery q = session().getCriteriaBuilder().createQuery(a.getJavaType());
			select.put(a.getName(), session().createQuery(q.select(q.from(a.getJavaType()))).getResultList());
		}
		return select;
	}
}
