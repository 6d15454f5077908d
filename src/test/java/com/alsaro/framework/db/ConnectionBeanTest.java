/*
 * Exercises ConnectionBean against the configured MariaDB database: plain and prepared updates and
 * queries, results as a list of maps or as a RowSet, paging, callable out parameters, a JNDI data
 * source, and Sequence. Each bean is used as set SQL, bind columns by 1-based index, execute, read
 * results, then close.
 */
package com.alsaro.framework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.xwohi.framework.common.XWohiConfigration;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.sql.RowSet;

import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

public class ConnectionBeanTest {

	@Test
	public void plainAndPreparedQueriesAndUpdates() throws Exception {
		ConnectionBean c = new ConnectionBean();
		// A temporary table lives only on this bean's connection, so every later statement in this
		// test reuses the same bean.
		c.setSQL("create temporary table h8_cb (id int, name varchar(10))");
		c.executeUpdate();
		c.setSQL("insert into h8_cb values (?, ?)");
		for (int i = 1; i <= 3; i++) {
			// The columns are bound again for each row; each insert reports one changed row.
			c.setColumn(1, i);
			c.setColumn(2, "n" + i);
			assertEquals(1, c.executePreparedUpdate());
		}
		c.setSQL("select id, name from h8_cb order by id");
		c.execute();
		List rows = c.getResultList();
		assertEquals(3, rows.size());
		// One map per row, keyed by column name.
		assertEquals("n2", ((Map) rows.get(1)).get("name"));

		c.setSQL("select name from h8_cb where id > ? order by id");
		c.setColumn(1, 1);
		c.executePrepared();
		RowSet rs = c.getResultRowSet();
		rs.next();
		assertEquals("n2", rs.getString(1));

		// Rebinds the same prepared SQL; no id is above 3, so the result is empty.
		c.setColumn(1, 3);
		assertFalse(c.executePrepared().next());
		c.close();
	}

	@Test
	public void aPageKeepsTheResultOrder() throws Exception {
		ConnectionBean c = new ConnectionBean();
		// seq_1_to_25 is MariaDB's sequence-engine table holding 1 through 25.
		c.setSQL("select seq from seq_1_to_25 order by seq");
		c.execute();
		// Pages count from 1: page 1 holds 1 to 10, page 2 holds 11 to 20, so page 3 of size 10 is
		// 21 to 25.
		assertEquals("[21, 22, 23, 24, 25]", column(c.getResultByPage(3, 10)).toString());
		c.execute();
		// A page size of 0 gives all 25 rows in the query's order.
		List all = column(c.getResultByPage(1, 0));
		assertEquals(25, all.size());
		assertEquals("[1, 2]", all.subList(0, 2).toString());
		c.close();
	}

	private static List column(RowSet rs) throws Exception {
		List list = new java.util.ArrayList();
		while (rs.next()) {
			list.add(rs.getObject(1));
		}
		return list;
	}

	@Test
	public void aProcedureGivesItsOutValues() throws Exception {
		ConnectionBean c = new ConnectionBean();
		c.setSQL("create or replace procedure h8_two_out(OUT a INT, OUT b VARCHAR(10))"
				+ " begin set a = 42; set b = 'x'; end");
		c.executeUpdate();
		c.setSQL("{call h8_two_out(?, ?)}");
		// Out parameters are registered by index and SQL type; executeCallable returns their
		// values in index order, here 42 and x.
		c.registOutParameter(1, Types.INTEGER);
		c.registOutParameter(2, Types.VARCHAR);
		assertEquals(Arrays.asList(42, "x"), c.executeCallable());
		c.setSQL("drop procedure h8_two_out");
		c.executeUpdate();
		c.close();
	}

	/** The JNDI context of the datasource test: the configured name gives a MariaDB data source. */
	public static class Jndi implements InitialContextFactory {
		public Context getInitialContext(Hashtable<?, ?> env) {
			return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(),
					new Class[] { Context.class }, (p, m, a) -> {
						// Every other method, and a lookup of any other name, returns null.
						if (!m.getName().equals("lookup") || !a[0].equals(XWohiConfigration.getProperty("jdbc.jndi")))
							return null;
						MariaDbDataSource ds = new MariaDbDataSource((String) env.get(Context.PROVIDER_URL));
						ds.setUser((String) env.get(Context.SECURITY_PRINCIPAL));
						return ds;
					});
		}
	}

	@Test
	public void connectsThroughAJndiDataSource() throws Exception {
		// setProperty returns the earlier value; restore puts it back, or clears the property when
		// there was none.
		String type = System.setProperty("jdbc.jdbc-driver-type", "datasource");
		String factory = System.setProperty("jdbc.initial-factory", Jndi.class.getName());
		try {
			ConnectionBean c = new ConnectionBean();
			c.setSQL("select 1");
			ResultSet rs = c.execute();
			rs.next();
			assertEquals(1, rs.getInt(1));
			c.close();
		} finally {
			restore("jdbc.jdbc-driver-type", type);
			restore("jdbc.initial-factory", factory);
		}
	}

	static void restore(String name, String value) {
		if (value == null) System.clearProperty(name);
		else System.setProperty(name, value);
	}

	@Test
	public void sequenceCountsFromOnePerName() throws Exception {
		// A fresh name makes the sequence start at 1; finally removes its row from the sequence
		// table.
		String name = "h8" + System.nanoTime();
		try {
			assertEquals(1, Sequence.getNext(name));
			assertEquals(2, Sequence.getNext(name));
			assertEquals(3, Sequence.getNext(name));
		} finally {
			ConnectionBean c = new ConnectionBean();
			c.setSQL("delete from sequence where name = ?");
			c.setColumn(1, name);
			c.executePreparedUpdate();
			c.close();
		}
	}
}
