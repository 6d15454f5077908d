/*
 * Implements every BaseService method by forwarding the same arguments to an autowired BaseDao and
 * returning its result unchanged, so all persistence behaviour comes from whichever BaseDao bean
 * Spring injects. No method adds checks, caching or exception handling; nulls, empty query strings
 * and DAO exceptions pass straight through to the caller. Subclasses such as UserServiceImpl
 * inherit these methods as they are, and this class carries no Spring stereotype annotation of its
 * own.
 */
package com.allania.service.impl;

import com.allania.dao.BaseDao;
import com.allania.service.BaseService;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Autowired;

public class BaseServiceImpl implements BaseService {

	/**
	 * Injected by type, so Spring must find exactly one BaseDao candidate; the shown UserDaoImpl
	 * is one, through UserDao extending BaseDao.
	 */
	@Autowired
	private BaseDao baseDao;

	@Override
	public Integer addEntity(Object pojo) {
		return baseDao.addEntity(pojo);
	}

	@Override
	public void updateEntity(Object pojo) {
		baseDao.updateEntity(pojo);
	}

	@Override
	public void deleteEntity(Object pojo) {
		baseDao.deleteEntity(pojo);
	}

	@Override
	public Object getEntity(Class entityClass, Serializable id) {
		return baseDao.getEntity(entityClass, id);
	}

	@Override
	public List find(String queryString) {
		return baseDao.find(queryString);
	}

	@Override
	public List find(String queryString, Object[] values) {
		return baseDao.find(queryString, values);
	}

	@Override
	public List findByNamedParam(String queryString, String[] paramNames, Object[] values) {
		return baseDao.findByNamedParam(queryString, paramNames, values);
	}

	@Override
	public List findByNamedQuery(String queryName) {
		return baseDao.findByNamedQuery(queryName);
	}

	@Override
	public List findByNamedQuery(String queryName, Object[] values) {
		return baseDao.findByNamedQuery(queryName, values);
	}

	@Override
	public List findByNamedQueryAndNamedParam(String queryName, String[] paramNames, Object[] values) {
		return baseDao.findByNamedQueryAndNamedParam(queryName, paramNames, values);
	}

	@Override
	public Iterator iterate(String queryString) {
		return baseDao.iterate(queryString);
	}

	@Override
	public Iterator iterate(String queryString, Object[] values) {
		return baseDao.iterate(queryString, values);
	}

	@Override
	public void closeIterator(Iterator it) {
		baseDao.closeIterator(it);
	}

	@Override
	public DetachedCriteria createDetachedCriteria(Class entityClass) {
		return baseDao.createDetachedCriteria(entityClass);
	}

	@Override
	public Criteria createCriteria(Class entityClass) {
		return baseDao.createCriteria(entityClass);
	}

	@Override
	public List findByCriteria(DetachedCriteria criteria) {
		return baseDao.findByCriteria(criteria);
	}

	/**
	 * The paging bounds reach the DAO unvalidated, so negative or zero values behave however the
	 * DAO treats them.
	 */
	@Override
	public List findByCriteria(DetachedCriteria criteria, int firstResult, int maxResults) {
		return baseDao.findByCriteria(criteria, firstResult, maxResults);
	}

	@Override
	public void flush() {
		baseDao.flush();
	}
}
