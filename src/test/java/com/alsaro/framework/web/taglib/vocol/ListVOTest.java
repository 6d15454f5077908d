/*
 * ListVO iterates over two users, and nested VO tags print each user's fields through their
 * getters. With setAuto(false) the VO tag leaves the writing to its body, which reads the field
 * from the page attribute "value".
 */
package com.alsaro.framework.web.taglib.vocol;

import static org.junit.Assert.assertEquals;

import com.alsaro.framework.web.taglib.TagDriver;
import com.allania.model.User;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class ListVOTest {

	/**
	 * Builds a User with only its id and name set.
	 */
	private static User user(int id, String name) {
		User user = new User();
		user.setId(id);
		user.setName(name);
		return user;
	}

	@Test
	public void listVOShowsEachUsersFieldsThroughTheirGetters() throws Exception {
		MockPageContext pc = new MockPageContext();
		ListVO list = new ListVO();
		list.setCollection(Arrays.asList(user(1, "ann"), user(2, "bob")));
		TagDriver.Body row = out -> {
			VO id = new VO();
			id.setName("id");
			TagDriver.run(pc, id, null);
			VO name = new VO();
			name.setName("name");
			name.setAuto(false);
			TagDriver.run(pc, name, o -> o.write("(" + pc.getAttribute("value") + ")"));
		};
		// The id tag prints the value itself, while the name tag's body wraps it in parentheses.
		assertEquals("1(ann)2(bob)", TagDriver.run(pc, list, row));
		// the container reuses a pooled handler for the next page
		assertEquals("1(ann)2(bob)1(ann)2(bob)", TagDriver.run(pc, list, row));
	}
}
