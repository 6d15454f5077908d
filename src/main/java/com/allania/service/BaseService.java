package com.allania.service;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;

public interface BaseService {
	
	/**
	 * this method will add a new Entity bean to the database
	 *
     * @param pojo - the actual object to be added to the database
	 * @return Integer - the identity key of the inserted record
	 */
	Integer addEntity(Object pojo);
	
	/**
	 * This method updates an Entity bean
	 *
	 * @param pojo - the actual object to be updated within the database
	 */
	void updateEntity(Object pojo);
	
	/**
	 * This method deletes an Entity bean
	 *
	 * @param pojo - the actual object to be deleted from the database
	 */
	void deleteEntity(Object pojo);
	
	
	/**
	 * This method loads an Entity bean
	 *
	 * @param entityClass - the entity class
     * @param id - the identifier (primary key) of the class
	 * @return Entity - the POJO object
	 */
	Object getEntity(Class entityClass, Serializable id);


	/**
	 * This method useful in getting list of entities
	 * 
	 * @param queryString - query string
	 * @return List - object list
	 */
	List find(String queryString);

	/**
	 * This method useful in getting list of entities
	 * 
	 * @param queryString - query string
	 * @param values - object array
	 * @return List - object list
	 */
	List find(String queryString, Object[] values);

	/**
	 * This method useful in getting list of entities
	 * 
	 * @param queryString - query string
	 * @param paramNames - query arguments
	 * @param values - query values
	 * @return List - object list
	 */
	List findByNamedParam(String queryString, String[] paramNames, Object[] values);


	/**
	 * This method useful in getting list of entities for NamedQuery
	 * 
	 * @param queryName - name of the named query
	 * @return List - object list
	 */
	List findByNamedQuery(String queryName);

	/**
	 * This method useful in getting list of entities for NamedQuery
	 * 
	 * @param queryName - name of the named query
	 * @param values - query values
	 * @return List - object list
	 */
	List findByNamedQuery(String queryName, Object[] values);

	/**
	 * This method useful in getting list of entities for NamedQuery
	 * 
	 * @param queryName - name of the named query
	 * @param paramNames - query arguments
	 * @param values - query values
	 * @return List - object list
	 */
	List findByNamedQueryAndNamedParam(String queryName, String[] paramNames, Object[] values);

	/**
	 * This method useful in getting iterate of entities
	 * 
	 * @param queryString - query string
	 * @return Iterator - object iterator
	 */
	Iterator iterate(String queryString);

	/**
	 * This method useful in getting iterate of entities
	 * 
	 * @param queryString - query string
	 * @param values - object array
	 * @return Iterator - object iterator
	 */
	Iterator iterate(String queryString, Object[] values);

	/**
	 * This method useful in closing the iterate
	 * 
	 * @param it - iterator
	 */
	void closeIterator(Iterator it);

	/**
	 * createDetachedCriteria creates the criteria for the specified persistence
	 * class, using Hibernate's "dynamic queries, no SQL" approach.
	 * 
	 * @param entityClass - the class to construct the Criteria on
	 * @return DetachedCriteria - the constructed Criteria object
	 */
	DetachedCriteria createDetachedCriteria(Class entityClass);

	/**
	 * createCriteria creates the criteria for the specified persistence class,
	 * using Hibernate's "dynamic queries, no SQL" approach.
	 * 
	 * @param entityClass - the class to construct the Criteria on
	 * @return Criteria - the constructed Criteria object
	 */
	Criteria createCriteria(Class entityClass);

	/**
	 * findByCriteria executes a query returning a list of results based on the
	 * criteria passed in.
	 * 
	 * @param criteria - criteria
	 * @return List - entity list
	 */
	List findByCriteria(DetachedCriteria criteria);

	/**
	 * findByCriteria executes a query returning a list of results based on the
	 * criteria passed in, using pagination.
	 * 
	 * @param criteria - criteria
     * @param firstResult - the first record to start the search on
     * @param maxResults - the maximum number of records for this query
	 * @return List - Entity list
	 */
	List findByCriteria(DetachedCriteria criteria, int firstResult,
			int maxResults);

	/**
	 * flush flushes the current Hibernate session.
	 */
	void flush();
}
