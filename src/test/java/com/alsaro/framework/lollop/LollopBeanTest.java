/*
 * Tests NewsTypeTestBean, a LollopBean driven by the newsType table description in
 * Lollop-config.xml. It covers create, load, modify and remove, relation loading, named and
 * LollopQL queries, paging, sequences and closing of connections. A four-row tree is inserted
 * before each test. After each test, ids 8001..8099 and the ids recorded in created are deleted.
 * Tests that edit the parsed config elements, static fields or system properties restore them in
 * finally, since later tests in the JVM see those changes.
 */
package com.alsaro.framework.lollop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alsaro.framework.db.ConnectionBean;
import com.alsaro.framework.lollop.error.CreateLollopObjectException;
import com.xwohi.framework.common.XWohiConfigration;
import com.xwohi.framework.util.XMLToolkit;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;
import javax.sql.RowSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/** NewsTypeTestBean on the shipped Lollop-config.xml; this test's rows are 8001..8099 and the ones it creates. */
public class LollopBeanTest {

	/**
	 * Ids issued by the sequence fall outside 8001..8099, so they are collected here for
	 * removeRows.
	 */
	private List created = new ArrayList();

	/**
	 * values bind to positions 1, 2 and so on in order.
	 */
	static void exec(String sql, Object... values) throws Exception {
		ConnectionBean c = new ConnectionBean();
		c.setSQL(sql);
		for (int i = 0; i < values.length; i++) c.setColumn(i + 1, values[i]);
		c.executePreparedUpdate();
		c.close();
	}

	@Before
	public void insertTree() throws Exception {
		// Clears rows left by an interrupted run, so the ids in the range start out free.
		removeRows();
		// 8001 is the root with children 8002 and 8003, and 8004 is a child of 8003.
		Object[][] rows = { { 8001, "h8 root", 0 }, { 8002, "h8 a", 8001 }, { 8003, "h8 b", 8001 }, { 8004, "h8 b1", 8003 } };
		for (Object[] r : rows) exec("insert into T_NEWS_TYPE (ID, NAME, PARENT_ID) values (?, ?, ?)", r);
	}

	@After
	public void removeRows() throws Exception {
		exec("delete from T_NEWS_TYPE where ID between 8001 and 8099");
		for (Object id : created) exec("delete from T_NEWS_TYPE where ID = ?", id);
	}

	private static NewsTypeTest vo(long id) {
		// The bean's create gives an empty value object; the value object's own create is the one
		// that inserts a row.
		NewsTypeTest t = (NewsTypeTest) new NewsTypeTestBean().create();
		t.setId(id);
		return t;
	}

	/**
	 * Each name is followed by a semicolon, so [a, b] gives "h8 a;h8 b;" and an empty collection
	 * gives "".
	 */
	private static String names(Collection vos) {
		String s = "";
		for (Iterator i = vos.iterator(); i.hasNext();) s += ((NewsTypeTest) i.next()).getName() + ";";
		return s;
	}

	@Test
	public void createLoadModifyRemove() throws Exception {
		NewsTypeTest t = (NewsTypeTest) new NewsTypeTestBean().create();
		t.setName("h8 new");
		t.setParentId(8001);
		t.create();
		created.add(t.getId());
		ConnectionBean c = new ConnectionBean();
		c.setSQL("select next from sequence where name = ?");
		c.setColumn(1, "newsType");
		ResultSet rs = c.executePrepared();
		rs.next();
		// The new id equals the value now stored under newsType in the sequence table.
		assertEquals(rs.getLong(1), t.getId());
		c.close();

		NewsTypeTest u = vo(t.getId());
		u.load();
		assertEquals("h8 new", u.getName());
		assertEquals(8001, u.getParentId());
		u.setName("h8 changed");
		u.setParentId(8002);
		u.modify();
		NewsTypeTest v = vo(t.getId());
		v.load();
		assertEquals("h8 changed", v.getName());
		assertEquals(8002, v.getParentId());
		v.remove();
		NewsTypeTest gone = vo(t.getId());
		// Loading an id with no row leaves the fields empty instead of throwing.
		gone.load();
		assertNull(gone.getName());
	}

	@Test
	public void loadFillsTheChildrenRelation() throws Exception {
		NewsTypeTest root = vo(8001);
		root.load();
		// Relations load recursively, so each child comes with its own children.
		assertEquals("h8 a;h8 b;", names(root.getChildren()));
		Iterator kids = root.getChildren().iterator();
		assertEquals("", names(((NewsTypeTest) kids.next()).getChildren()));
		assertEquals("h8 b1;", names(((NewsTypeTest) kids.next()).getChildren()));
	}

	@Test
	public void namedAndDirectQueriesPagesAndCount() throws Exception {
		NewsTypeTestBean bean = new NewsTypeTestBean();
		// setSQL takes a key from the config; setDBSQL takes LollopQL text.
		bean.setSQL("sql.select.select-by-parent");
		bean.setColumn(1, 8001);
		assertEquals("h8 a;h8 b;", names(bean.executeQuery()));
		bean.setColumn(1, 8099);
		assertTrue(bean.executeQuery().isEmpty());

		bean.setDBSQL("select * from #newsType where #name = ?");
		bean.setColumn(1, "h8 b1");
		RowSet rs = bean.executeRowSetQuery();
		rs.next();
		assertEquals(8003, rs.getInt("PARENT_ID"));

		// Size 0 gives every row. Page 2 of size 2 equals items 2 and 3 of the full list, so pages
		// count from 1.
		List all = new ArrayList(bean.findAllByPage(1, 0));
		assertEquals(bean.getVOCount(), all.size());
		assertEquals(names(all.subList(2, 4)), names(bean.findAllByPage(2, 2)));
		assertTrue(names(all).contains("h8 root;h8 a;h8 b;h8 b1;"));
	}

	@Test
	public void lollopQLNamesBecomeTableAndColumns() {
		assertEquals("select * from T_NEWS_TYPE where PARENT_ID=? and NAME like 'h8%' order by ID",
				new NewsTypeTestBean().parseLollopQL("select * from #newsType where #parentId=? and #name like 'h8%' order by #id"));
	}

	private static void restore(String name, String value) {
		if (value == null) System.clearProperty(name);
		else System.setProperty(name, value);
	}

	@Test
	public void theFourSequenceKinds() throws Exception {
		// The default-sequence-class element of the whole config; its shipped text is put back in
		// finally.
		Element def = XMLToolkit.getChild(LollopBean.getTableElement(NewsTypeTestBean.class.getName())
				.getOwnerDocument().getDocumentElement(), "default-sequence-class");
		String shipped = def.getTextContent(), type = LollopBean.DBMSType, url = System.getProperty("jdbc.url");
		String name = "h8" + System.nanoTime();
		try {
			NewsTypeTestBean bean = new NewsTypeTestBean();
			assertEquals(1, bean.getSequenceNext(name));
			assertEquals(2, bean.getSequenceNext(name));

			// without a default class the database type chooses
			def.setTextContent("");
			// With no default class and type oracle, the bean reads a database sequence. The
			// Oracle sql_mode lets MariaDB accept that syntax, and the first value is 1 as a long.
			LollopBean.DBMSType = "oracle";
			exec("create sequence " + name);
			System.setProperty("jdbc.url", XWohiConfigration.getProperty("jdbc.url") + "&sessionVariables=sql_mode=ORACLE");
			assertEquals(1L, new NewsTypeTestBean().getSequenceNext(name));
			restore("jdbc.url", url);
			LollopBean.DBMSType = "";
			// Any other database type gives 0 as a short.
			assertEquals((short) 0, new NewsTypeTestBean().getSequenceNext(name));

			// a sequence class that cannot be made gives no key
			def.setTextContent("h18.NoSuchSequence");
			NewsTypeTest none = vo(8051);
			// Queues ID -1 for removeRows to delete.
			created.add(-1);
			assertThrows(CreateLollopObjectException.class, none::create);

			// This class leaves the preset id alone, so the row is written at 8050 and loads back
			// from there.
			def.setTextContent(SequenceNullImpl.class.getName());
			NewsTypeTest t = vo(8050);
			t.setName("h8 null");
			t.create();
			NewsTypeTest back = vo(8050);
			back.load();
			assertEquals("h8 null", back.getName());
		} finally {
			def.setTextContent(shipped);
			LollopBean.DBMSType = type;
			restore("jdbc.url", url);
			// Drops both the database sequence and this name's row in the sequence table.
			exec("drop sequence if exists " + name);
			exec("delete from sequence where name = ?", name);
		}
	}

	/** A value class whose key is an object, empty until the sequence fills it. */
	public static class Boxed extends Lollop {
		/**
		 * An object key stays null until create fills it from the sequence.
		 */
		private Integer id;
		private String name;
		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	public static class BoxedBean extends LollopBean {
	}

	@Test
	public void createGivesAnEmptyKeyTheSequenceValue() throws Exception {
		Element map = LollopBean.getTableElement(NewsTypeTestBean.class.getName());
		// A deep copy of the newsType mapping, renamed to h18boxed and pointed at Boxed and
		// BoxedBean on the same table. Removing the third field-map and the relationships leaves
		// only id and name.
		Element boxed = (Element) map.cloneNode(true);
		XMLToolkit.getChild(boxed, "lollop-name").setTextContent("h18boxed");
		XMLToolkit.getChild(boxed, "vo-class").setTextContent(Boxed.class.getName());
		XMLToolkit.getChild(boxed, "vo-bean-class").setTextContent(BoxedBean.class.getName());
		boxed.removeChild(boxed.getElementsByTagName("field-map").item(2));
		boxed.removeChild(XMLToolkit.getChild(boxed, "relationships"));
		map.getParentNode().appendChild(boxed);
		// Presets the sequence at 8059, so the issued key 8060 lies in the range that removeRows
		// deletes.
		exec("insert into sequence (name, next) values ('h18boxed', 8059)");
		try {
			Boxed b = (Boxed) new BoxedBean().create();
			b.setName("h18 boxed");
			b.create();
			assertEquals(Integer.valueOf(8060), b.getId());
			NewsTypeTest back = vo(8060);
			back.load();
			assertEquals("h18 boxed", back.getName());
		} finally {
			map.getParentNode().removeChild(boxed);
			exec("delete from sequence where name = 'h18boxed'");
		}
	}

	@Test(expected = SQLException.class)
	public void aFailingRelationFailsTheLoad() throws Exception {
		Element sql = (Element) LollopBean.getTableElement(NewsTypeTestBean.class.getName())
				.getElementsByTagName("select-by-parent").item(0);
		String given = sql.getTextContent();
		// Points the relation's query at a missing column, so loading 8001 must throw
		// SQLException; finally restores the query text.
		sql.setTextContent("select * from #newsType where NO_SUCH = ?");
		try {
			vo(8001).load();
		} finally {
			sql.setTextContent(given);
		}
	}

	/** The JNDI context of datasource mode; its data source keeps the connections it gives. */
	public static class Kept implements InitialContextFactory {
		/**
		 * Static and never cleared; holds every connection handed out.
		 */
		static List<Connection> opened = new ArrayList<Connection>();

		public Context getInitialContext(Hashtable<?, ?> env) {
			// Every Context method returns a DataSource proxy, and every call on that proxy opens
			// a new connection with the environment's URL, user and password.
			return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
					(p, m, a) -> Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class[] { DataSource.class }, (q, n, b) -> {
						Connection c = DriverManager.getConnection((String) env.get(Context.PROVIDER_URL),
								(String) env.get(Context.SECURITY_PRINCIPAL), (String) env.get(Context.SECURITY_CREDENTIALS));
						opened.add(c);
						return c;
					}));
		}
	}

	@Test
	public void createLoadModifyRemoveCloseTheirConnections() throws Exception {
		String type = System.setProperty("jdbc.jdbc-driver-type", "datasource");
		String factory = System.setProperty("jdbc.initial-factory", Kept.class.getName());
		try {
			NewsTypeTest t = (NewsTypeTest) new NewsTypeTestBean().create();
			t.setName("h18 kept");
			t.create();
			created.add(t.getId());
			t.load();
			t.modify();
			t.remove();
		} finally {
			restore("jdbc.jdbc-driver-type", type);
			restore("jdbc.initial-factory", factory);
		}
		// The four operations open six connections in all, and each of them must be closed once
		// the operations are done.
		assertEquals(6, Kept.opened.size());
		for (Connection c : Kept.opened) assertTrue(c.isClosed());
	}
}
