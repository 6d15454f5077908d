package com.alsaro.framework.xwohi.common.action;

import com.opensymphony.xwork2.ActionProxy;
import com.xwohi.framework.common.security.po.Operator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;

import org.apache.struts2.StrutsSpringTestCase;

/**
 * AbstractAction's access check on the secured URL and PageListAbstractAction's page size and
 * page links, on actions that struts.xml and the Spring context build.
 */
public class AbstractActionTest extends StrutsSpringTestCase {

	private AbstractAction action;

	/** execute of the secured action itself, without the LoginInterceptor ahead of it. */
	private String executeSecured(Operator user) throws Exception {
		action = (AbstractAction) getActionProxy("/userListByLoginUser.action").getAction();
		request.getSession().setAttribute("operator", user);
		action.actionInit("userListByLoginUser");
		return action.execute();
	}

	public void testSecuredURLWithoutUserAndAsAdministrator() throws Exception {
		request.setParameter("password", "secret17");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals("access_rejected", executeSecured(null));
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString().contains("secret17"));
		assertFalse(action.hasPrivilege("/userListByLoginUser.action"));
		assertEquals("success", executeSecured(new Operator(0, "admin")));
	}

	/** The goToPage targets of the page links, in order. */
	private static String links(PageListAbstractAction action) {
		Matcher m = Pattern.compile("goToPage\\((-?\\d+),'/userList.action'\\)").matcher(action.getPaginateView());
		StringBuilder pages = new StringBuilder();
		while (m.find()) pages.append(m.group(1)).append(' ');
		return pages.toString().trim();
	}

	public void testPageSizeCookieAndPageLinks() throws Exception {
		request.setCookies(new Cookie("PageSize", "7"));
		ActionProxy proxy = getActionProxy("/userList.action");
		assertEquals("success", proxy.execute());
		PageListAbstractAction list = (PageListAbstractAction) proxy.getAction();
		assertEquals(7, list.getPageSize());

		// 20 pages: first, back six, up to five on either side, forward six, last
		list.doPageControl(0, 20, 400);
		assertEquals("1 2 3 4 5 6 19", links(list));
		list.doPageControl(120, 20, 400);
		assertEquals("0 0 1 2 3 4 5 7 8 9 10 11 12 19", links(list));
		// the arrows stop at the first and the last page
		list.doPageControl(80, 20, 400);
		assertEquals("0 0 0 1 2 3 5 6 7 8 9 10 19", links(list));
		list.doPageControl(300, 20, 400);
		assertEquals("0 9 10 11 12 13 14 16 17 18 19 19 19", links(list));
		list.doPageControl(399, 20, 400);
		assertEquals("0 13 14 15 16 17 18", links(list));
		assertEquals(list.getPaginateView(), request.getAttribute("paginateView").toString());
	}
}
