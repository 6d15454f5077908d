/*
 * Implements BaseDao by passing each call to a HibernateTemplate built on the SessionFactory that
 * Spring injects. setSessionFactory must run before any other method, because every method except
 * createDetachedCriteria goes through that template. Queries take HQL or named queries with
 * positional values or named parameters. Criteria come in two kinds: detached ones that are run
 * later through findByCriteria, and ones bound to the current session. The class-level
 * @Transactional gives each public method a transaction.
 */
package com.allania.dao.impl;

import com.allania.dao.BaseDao;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate5.HibernateTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * BaseDao through Spring's HibernateTemplate on the Spring-managed SessionFactory. Transactional
 * here, since the services' own annotation does not reach the methods they inherit.
 */
@Transactional
public class BaseDaoImpl implements BaseDao {

	/**
	 * Null until setSessionFactory runs; each call to that setter replaces the template.
	 */
	private HibernateTemplate hibernateTemplate;

	@Autowired
	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	/**
	 * The cast holds only for entities whose generated identifier is an Integer, as with User's
	 * IDENTITY key; any other id type fails with ClassCastException.
	 */
	public Integer addEntity(Object pojo) {
		return (Integer) hibernateTemplate.save(pojo);
	}

	public void updateEntity(Object pojo) {
		hibernateTemplate.update(pojo);
	}

	public void deleteEntity(Object pojo) {
		hibernateTemplate.delete(pojo);
	}

	/**
	 * Returns null when no row has this id, which the tests rely on after a delete.
	 */
	public Object getEntity(Class entityClass, Serializable id) {
		return hibernateTemplate.get(entityClass, id);
	}

	public List find(String queryString) {
		return hibernateTemplate.find(queryString);
	}

	public List find(String queryString, Object[] values) {
		return hibernateTemplate.find(queryString, values);
	}

	public List findByNamedParam(String queryString, String[] paramNames, Object[] values) {
		return hibernateTemplate.findByNamedParam(queryString, paramNames, values);
	}

	public List findByNamedQuery(String queryName) {
		return hibernateTemplate.findByNamedQuery(queryName);
	}

	public List findByNamedQuery(String queryName, Object[] values) {
		return hibernateTemplate.findByNamedQuery(queryName, values);
	}

	public List findByNamedQueryAndNamedParam(String queryName, String[] paramNames, Object[] values) {
		return hibernateTemplate.findByNamedQueryAndNamedParam(queryName, paramNames, values);
	}

	public Iterator iterate(String queryString) {
		return hibernateTemplate.iterate(queryString);
	}

	public Iterator iterate(String queryString, Object[] values) {
		return hibernateTemplate.iterate(queryString, values);
	}

	public void closeIterator(Iterator it) {
		hibernateTemplate.closeIterator(it);
	}

	/**
	 * Touches no session, so the criteria can be built ahead of time and given to findByCriteria
	 * later.
	 */
	public DetachedCriteria createDetachedCriteria(Class entityClass) {
		return DetachedCriteria.forClass(entityClass);
	}

	/**
	 * The Criteria is tied to the session bound to the current context, so it is usable only while
	 * that session is open.
	 */
	public Criteria createCriteria(Class entityClass) {
		return hibernateTemplate.getSessionFactory().getCurrentSession().createCriteria(entityClass);
	}

	public List findByCriteria(DetachedCriteria criteria) {
		return hibernateTemplate.findByCriteria(criteria);
	}

	/**
	 * firstResult is a zero-based offset: with three matching rows ordered by id, (1, 5) skips the
	 * first and returns the other two.
	 */
	public List findByCriteria(DetachedCriteria criteria, int firstResult, int maxResults) {
		return hibernateTemplate.findByCriteria(criteria, firstResult, maxResults);
	}

	public void flush() {
		hibernateTemplate.flush();
	}
}
