/*
 * Checks UserService's inherited BaseDaoImpl methods (add, get, HQL find, criteria paging and
 * delete) against the database that applicationContext.xml configures. Each run marks its rows
 * with a nanoTime-based name, so other rows never match its queries.
 */
package com.allania.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.allania.model.User;
import com.allania.service.UserService;

import java.util.List;

import javax.annotation.Resource;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * BaseDaoImpl through UserService, as the Spring context joins them, against MariaDB.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class UserServiceImplTest {

	/**
	 * Injected from the Spring context that the runner builds once for this test class.
	 */
	@Resource
	private UserService userService;

	@Test
	public void addGetFindPageDelete() {
		String name = "dao" + System.nanoTime();
		Integer[] ids = new Integer[3];
		for (int i = 0; i < 3; i++) {
			User user = new User();
			user.setAccount(name + i);
			user.setName(name);
			ids[i] = userService.addEntity(user);
		}
		assertEquals(name + "1", ((User) userService.getEntity(User.class, ids[1])).getAccount());

		List found = userService.find("from User where account = ?0", new Object[] { name + "2" });
		assertEquals(ids[2], ((User) found.get(0)).getId());

		DetachedCriteria criteria = userService.createDetachedCriteria(User.class)
				.add(Restrictions.eq("name", name)).addOrder(Order.asc("id"));
		// Three rows ordered by id, offset 1 and at most 5: the first is skipped, giving two rows
		// that start with ids[1].
		List page = userService.findByCriteria(criteria, 1, 5);
		assertEquals(2, page.size());
		assertEquals(ids[1], ((User) page.get(0)).getId());

		for (Integer id : ids) {
			userService.deleteEntity(userService.getEntity(User.class, id));
		}
		// getEntity gives null once the row is deleted.
		assertNull(userService.getEntity(User.class, ids[0]));
	}
}
