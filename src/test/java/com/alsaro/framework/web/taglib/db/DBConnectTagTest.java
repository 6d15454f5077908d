/*
 * Inserts three T_NEWS_TYPE rows. DBConnectTag then stores the query's rows in a page attribute,
 * and ListRowsTag with nested ListColsTag tags prints them two to a page.
 */
package com.alsaro.framework.web.taglib.db;

import static org.junit.Assert.assertEquals;

import com.alsaro.framework.db.ConnectionBean;
import com.alsaro.framework.web.taglib.TagDriver;
import com.alsaro.framework.web.taglib.paginate.ListColsTag;
import com.alsaro.framework.web.taglib.paginate.ListRowsTag;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class DBConnectTagTest {

	/**
	 * With no rows the SQL runs once. Otherwise rows are (ID, NAME) pairs bound to parameters 1
	 * and 2 and run once per pair, so an odd count fails on the missing name.
	 */
	private void update(String sql, Object... rows) throws Exception {
		ConnectionBean cb = new ConnectionBean();
		cb.setSQL(sql);
		if (rows.length == 0) cb.executeUpdate();
		for (int i = 0; i < rows.length; i += 2) {
			cb.setColumn(1, (Integer) rows[i]);
			cb.setColumn(2, (String) rows[i + 1]);
			cb.executePreparedUpdate();
		}
		cb.close();
	}

	@Before
	public void insertRows() throws Exception {
		// Removes rows left behind by an earlier interrupted run before inserting the same IDs
		// again.
		cleanUp();
		update("insert into T_NEWS_TYPE (ID, NAME, PARENT_ID) values (?, ?, 7051)",
				7051, "a<b&c", 7052, "sport", 7053, "music");
	}

	@After
	public void cleanUp() throws Exception {
		// The ID range 7051 to 7099 covers every row this test inserts.
		update("delete from T_NEWS_TYPE where ID between 7051 and 7099");
	}

	@Test
	public void queryRowsAreListedAPageSizeAtATime() throws Exception {
		MockPageContext pc = new MockPageContext();
		DBConnectTag db = new DBConnectTag();
		// The tag's id names the page attribute that receives the result list.
		db.setId("rows");
		db.setSql("select ID, NAME, PARENT_ID from T_NEWS_TYPE where ID between 7051 and 7099 order by ID");
		TagDriver.run(pc, db, null);
		List rows = (List) pc.getAttribute("rows");
		assertEquals(3, rows.size());

		// A page size of "2" lets ListRowsTag print only the first two of the three rows.
		pc.setAttribute("_pageSize", "2");
		ListRowsTag listRows = new ListRowsTag();
		listRows.setRowList(rows);
		TagDriver.Body cells = out -> {
			for (String column : new String[] {"ID", "NAME"}) {
				ListColsTag col = new ListColsTag();
				col.setValue(column);
				TagDriver.run(pc, col, null);
			}
		};
		// The NAME "a<b&c" comes out HTML-escaped. The page output accumulates on the same page
		// context, so the next run's result repeats this one.
		assertEquals("7051a&lt;b&amp;c7052sport", TagDriver.run(pc, listRows, cells));
		// the container reuses a pooled handler for the next page
		assertEquals("7051a&lt;b&amp;c7052sport7051a&lt;b&amp;c7052sport", TagDriver.run(pc, listRows, cells));
	}
}
