/*
 * Sends requests for the user add, list, info, modify and delete actions, logon, the scheduler and
 * failing actions through a real Struts dispatcher on the Spring context. Each test checks result
 * codes, forwarded URLs, action state and database rows. Rows are marked with a per-instance tag
 * and removed at the end of each test. run builds a new mock request for every call but keeps the
 * previous call's session, so a logon affects the calls after it. Once multipart is set, every
 * later run in that test becomes a multipart POST.
 */
package com.allania.action;

import com.allania.model.User;
import com.allania.service.UserService;
import com.alsaro.framework.xwohi.common.action.BasicAction;
import com.alsaro.framework.xwohi.common.action.BasicListAction;
import com.alsaro.framework.xwohi.common.action.BasicListByLoginUserAction;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ActionSupport;
import com.xwohi.framework.common.XWohiConfigration;
import com.xwohi.framework.common.exception.AbstractException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Date;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsSpringTestCase;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * The web jobs through struts.xml (its interceptor stack and results), the Spring context and
 * MariaDB; results forward to their JSPs without rendering them.
 */
public class WebAppTest extends StrutsSpringTestCase {

	/**
	 * JUnit 3 makes a new instance for each test method, so every test gets its own tag for
	 * accounts and names.
	 */
	private final String tag = "web" + System.nanoTime();
	/**
	 * Set by the latest run; vo and fieldErrors read the action of that proxy.
	 */
	private ActionProxy proxy;
	/**
	 * Null means plain parameters only; once set, it stays for the rest of the test.
	 */
	private byte[] multipart;

	/** Throws from actionInit the exception its action name asks for. */
	public static class Failing extends BasicAction {
		public void actionInit(String actionName) throws Exception {
			// Any action name other than failHibernate gets an anonymous AbstractException
			// subclass.
			if (actionName.equals("failHibernate")) throw new HibernateException("failed");
			throw new AbstractException() {
			};
		}
	}

	@Override
	protected void setupBeforeInitDispatcher() throws Exception {
		super.setupBeforeInitDispatcher();
		// Replaces the init parameters so the Struts defaults, plugins and struts.xml load first,
		// followed by the test-only action file.
		dispatcherInitParams = new HashMap<String, String>();
		dispatcherInitParams.put("config", "struts-default.xml,struts-plugin.xml,struts.xml,com/allania/struts-test.xml");
	}

	/** One request to the action, in the session of the one before; the result code. */
	private String run(String action, String... params) throws Exception {
		// On the first call request is null; afterwards getSession(false) gives null when the
		// previous request never opened a session.
		MockHttpSession session = request == null ? null : (MockHttpSession) request.getSession(false);
		request = new MockHttpServletRequest();
		response = new MockHttpServletResponse();
		// params are name/value pairs: run("userInfo", "vo.id", "7") sets vo.id to 7. An odd count
		// throws ArrayIndexOutOfBoundsException at params[i + 1].
		for (int i = 0; i < params.length; i += 2) request.setParameter(params[i], params[i + 1]);
		if (multipart != null) {
			request.setMethod("POST");
			request.setContentType("multipart/form-data; boundary=B");
			request.setContent(multipart);
		}
		proxy = getActionProxy("/" + action + ".action");
		if (session != null) request.setSession(session); // getActionProxy gave the request a new one
		// Wrapping through the dispatcher has the multipart parser read the body, so the file part
		// reaches the action as vo.photo.
		if (multipart != null) ServletActionContext.setRequest(dispatcher.wrapRequest(request));
		return proxy.execute();
	}

	/**
	 * Works for any action with a public getVo and throws NoSuchMethodException for one without
	 * it.
	 */
	private Object vo() throws Exception {
		return proxy.getAction().getClass().getMethod("getVo").invoke(proxy.getAction());
	}

	/**
	 * Null when the field has no errors.
	 */
	private List fieldErrors(String field) {
		return ((ActionSupport) proxy.getAction()).getFieldErrors().get(field);
	}

	private UserService users() {
		return applicationContext.getBean(UserService.class);
	}

	/**
	 * Accepts an Integer or a String id by going through toString.
	 */
	private User user(Object id) {
		return (User) users().getEntity(User.class, Integer.valueOf(id.toString()));
	}

	/**
	 * Name is the tag, so list tests and cleanup can find these rows by name.
	 */
	private Integer add(String account) {
		User user = new User();
		user.setAccount(account);
		user.setName(tag);
		return users().addEntity(user);
	}

	public void testLogonPrintsUserOne() throws Exception {
		// Uses its own session and commits, so row 1 exists before the action reads it. insert
		// ignore keeps an existing row 1 unchanged, which is why the check reads the account back
		// instead of expecting the tag.
		try (Session session = applicationContext.getBean(SessionFactory.class).openSession()) {
			session.beginTransaction();
			session.createNativeQuery("insert ignore into T_USER (id, account, name) values (1, ?1, ?2)")
					.setParameter(1, tag).setParameter(2, "User 1").executeUpdate();
			session.getTransaction().commit();
		}
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Logon prints the user, so standard output is captured with autoflush and restored in
		// finally even if the action throws.
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals("success", run("logon"));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("account=" + user(1).getAccount()));
		assertEquals("/success.jsp", response.getForwardedUrl());
	}

	public void testInputAndAddWithDateUniquenessAndUpload() throws Exception {
		assertEquals("success", run("userInput"));
		assertNull(((User) vo()).getAccount());
		assertEquals("/userForm.jsp", response.getForwardedUrl());

		// The text 2001-02-03 is converted to a java.sql.Date when stored, and the value stack
		// turns it back into the same text.
		assertEquals("success", run("userAdd", "vo.account", tag, "vo.name", tag, "vo.birthday", "2001-02-03"));
		Integer id = ((User) vo()).getId();
		assertEquals(Date.valueOf("2001-02-03"), user(id).getBirthday());
		assertEquals("2001-02-03", proxy.getInvocation().getStack().findValue("vo.birthday", String.class));

		// A second add with the same account returns input with the Field_is_existed error, and
		// still only one row has that account.
		assertEquals("input", run("userAdd", "vo.account", tag, "vo.name", "again"));
		assertEquals(Collections.singletonList("Field_is_existed"), fieldErrors("account"));
		assertEquals(1, users().find("from User where account = ?0", new Object[] { tag }).size());

		// A single file part; boundary B matches the content type that run sets, and the file body
		// is the word photo.
		multipart = ("--B\r\nContent-Disposition: form-data; name=\"vo.photo\"; filename=\"p.png\"\r\n"
				+ "Content-Type: image/png\r\n\r\nphoto\r\n--B--\r\n").getBytes("UTF-8");
		// A different account avoids the uniqueness error, so only the upload is under test.
		assertEquals("success", run("userAdd", "vo.account", tag + "p", "vo.name", tag));
		User withPhoto = user(((User) vo()).getId());
		File stored = new File(XWohiConfigration.getProperty("upload.path"), withPhoto.getPhoto());
		// The stored name is a prefix followed by _p.png, built from the uploaded file name; the
		// file is read back from upload.path and then deleted along with both rows.
		assertTrue(withPhoto.getPhoto().endsWith("_p.png"));
		assertEquals("photo", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
		stored.delete();
		users().deleteEntity(user(id));
		users().deleteEntity(withPhoto);
	}

	public void testListPagesAndNarrowsByName() throws Exception {
		// 25 rows share the tag as name. Page 1 reports all 25 matches but holds 5 rows, and the
		// view links to page 0 but not to page 1, the page being shown.
		for (int i = 0; i < 25; i++) add(tag + i);
		assertEquals("success", run("userList", "vo.name", tag, "page", "1"));
		BasicListAction list = (BasicListAction) proxy.getAction();
		assertEquals(25, list.getResultSize());
		assertEquals(5, list.getObjList().size());
		assertTrue(list.getPaginateView().contains("goToPage(0,'/userList.action')"));
		assertFalse(list.getPaginateView().contains("goToPage(1,"));
		for (Object row : users().find("from User where name = ?0", new Object[] { tag })) users().deleteEntity(row);
	}

	public void testInfoModifyDelete() throws Exception {
		Integer id = add(tag + "a"), other = add(tag + "b");
		assertEquals("success", run("userInfo", "vo.id", id.toString()));
		assertEquals(tag + "a", ((User) vo()).getAccount());

		// Taking the other row's account fails with a field error and leaves the stored account
		// unchanged.
		assertEquals("input", run("userModify", "vo.id", id.toString(), "vo.account", tag + "b", "vo.name", "x"));
		assertEquals(Collections.singletonList("Field_is_existed"), fieldErrors("account"));
		assertEquals(tag + "a", user(id).getAccount());

		assertEquals("success", run("userModify", "vo.id", id.toString(), "vo.account", tag + "c", "vo.name", "changed"));
		assertEquals(tag + "c", user(id).getAccount());
		assertEquals("changed", user(id).getName());

		assertEquals("success", run("userDelete", "vo.id", id.toString()));
		assertNull(user(id));
		Integer third = add(tag + "d");
		// Deleting also accepts a comma-separated list of ids.
		assertEquals("success", run("userDelete", "ids", other + "," + third));
		assertNull(user(other));
		assertNull(user(third));
	}

	public void testListByLoginUserAfterOperatorLogon() throws Exception {
		Integer id = add(tag);
		// With no logon in the session the action returns not_login.
		assertEquals("not_login", run("userListByLoginUser"));
		assertEquals("/notLogin.jsp", response.getForwardedUrl());

		// Logon without an account returns error and logs no one on.
		assertEquals("error", run("operatorLogon", "id", id.toString(), "limit", "/userListByLoginUser.action"));
		assertEquals("not_login", run("userListByLoginUser"));

		// Logon with the account and a limit naming this action lets the list through, showing
		// only the logged-on user's row.
		assertEquals("success", run("operatorLogon", "id", id.toString(), "account", tag, "limit", "/userListByLoginUser.action"));
		assertEquals("success", run("userListByLoginUser"));
		List rows = (List) ((BasicListByLoginUserAction) proxy.getAction()).getObjList();
		assertEquals(id, ((User) rows.get(0)).getId());
		assertEquals(1, rows.size());

		// Logging on again without the limit leaves the same session without access, so the list
		// is rejected.
		assertEquals("success", run("operatorLogon", "id", id.toString(), "account", tag));
		assertEquals("access_rejected", run("userListByLoginUser"));
		assertEquals("/accessRejected.jsp", response.getForwardedUrl());
		users().deleteEntity(user(id));
	}

	/**
	 * Only checks that both actions return success.
	 */
	public void testSchedulerStartStop() throws Exception {
		assertEquals("success", run("schedulerStart"));
		assertEquals("success", run("schedulerStop"));
	}

	public void testExceptionsBecomeTheirResults() throws Exception {
		// newsInput throws NullPointerException, which is mapped to the Exception result and
		// exposed to the request as action.exception.
		assertEquals("Exception", run("newsInput"));
		assertTrue(request.getAttribute("action.exception") instanceof NullPointerException);
		assertEquals("/exception.jsp", response.getForwardedUrl());

		assertEquals("HibernateException", run("failHibernate"));
		assertTrue(request.getAttribute("action.exception") instanceof HibernateException);
		assertEquals("/hibernateException.jsp", response.getForwardedUrl());

		assertEquals("error", run("failAbstract"));
		assertTrue(request.getAttribute("action.exception") instanceof AbstractException);

		// without vo.id the load fails inside the unsecured action, which answers error itself
		assertEquals("error", run("userInfo"));
		assertNull(request.getAttribute("action.exception"));
		assertEquals("/error.jsp", response.getForwardedUrl());
	}
}
