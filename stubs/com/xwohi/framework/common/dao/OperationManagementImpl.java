/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * writes objects through a Hibernate session of its own, from classpath hibernate.cfg.xml. */
package com.xwohi.framework.common.dao;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

public class OperationManagementImpl {

	private static SessionFactory sessionFactory;
	private final Session session;

	public OperationManagementImpl(Class cls) {
		session = getSessionFactory().openSession();
	}

	private static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) sessionFactory = new Configuration().configure().buildSessionFactory();
		return sessionFactory;
	}

	/** Writes the object's state to its row in one transaction, inserting the row when absent. */
	public void modify(Class cls, Object vo) {
		Transaction tx = session.beginTransaction();
		try {
			session.merge(cls.getName(), vo);
			tx.commit();
		} catch (RuntimeException ex) {
			tx.rollback();
			throw ex;
		}
	}

	public void close() {
		session.close();
	}
}
