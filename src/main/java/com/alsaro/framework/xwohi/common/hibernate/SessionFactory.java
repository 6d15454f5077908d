package com.alsaro.framework.xwohi.common.hibernate;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;

public class SessionFactory {

	private static org.hibernate.SessionFactory sessionFactory;
	public static final ThreadLocal threadLocal = new ThreadLocal();	

	static {
		// On HibernateException the trace is printed and the class fails to initialize.
		try {
			// Create the SessionFactory
			Configuration conf = new Configuration();
			conf.configure();
			System.out.println(conf.getProperties());
			sessionFactory = conf.buildSessionFactory();
		} catch (HibernateException ex) {			
			ex.printStackTrace();		
			throw new ExceptionInInitializerError(ex);
		}
	}
	
	public SessionFactory(){
		
	}

	Session session;
	
	/**
	 * Each call opens a new session and keeps only the latest one in the session field.
	 */
	public Session getSession() throws Exception {
		
		session = sessionFactory.openSession();		
		return session;
	}

	
	public Session currentSession() throws Exception {
		Session s = sessionFactory.openSession();		
		threadLocal.set(s);
		return s;
	}

	/**
	 * Closes only the session held in threadLocal, the latest from currentSession; sessions from
	 * getSession are not tracked there.
	 */
	public static void closeSession() throws Exception {
		Session s = (Session) threadLocal.get();
		threadLocal.set(null);
		if (s != null)
			s.close();
	}
}
