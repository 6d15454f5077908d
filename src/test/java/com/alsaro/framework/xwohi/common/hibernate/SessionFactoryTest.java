/*
 * Saves a User through a plain session, then reads and deletes it through the thread's current
 * session. It also checks that closeSession closes that session and clears the thread-local
 * holding it.
 */
package com.alsaro.framework.xwohi.common.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.allania.model.User;

import org.hibernate.Session;
import org.junit.Test;

public class SessionFactoryTest {

	@Test
	public void sessionsWriteAndReadAUserAndCloseSessionClosesTheCurrentOne() throws Exception {
		SessionFactory factory = new SessionFactory();
		// The nanoTime suffix gives every run its own account value.
		String account = "h9-" + System.nanoTime();
		User user = new User();
		user.setAccount(account);
		user.setName("H9");
		Session s = factory.getSession();
		s.beginTransaction();
		s.save(user);
		s.getTransaction().commit();
		s.close();

		Session current = factory.currentSession();
		try {
			User read = current.get(User.class, user.getId());
			assertEquals(account, read.getAccount());
			assertEquals("H9", read.getName());
			current.beginTransaction();
			current.delete(read);
			current.getTransaction().commit();
		} finally {
			// In finally, so the current session is closed even when an assertion fails.
			SessionFactory.closeSession();
		}
		assertFalse(current.isOpen());
		assertNull(SessionFactory.threadLocal.get());
	}
}
