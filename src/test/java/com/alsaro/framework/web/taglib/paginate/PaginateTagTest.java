package com.alsaro.framework.web.taglib.paginate;

import static org.junit.Assert.assertEquals;

import com.alsaro.framework.web.taglib.TagDriver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.BodyTag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class PaginateTagTest {

	/** A page /p?_pagecount=... after the count tag's start, two rows a page. */
	private MockPageContext count(int rows, String pagecount) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/p");
		request.setParameter("_pagecount", pagecount);
		MockPageContext pc = new MockPageContext(new MockServletContext(), request);
		PaginateTag count = new PaginateTag();
		count.setPageContext(pc);
		count.setRowsAmount(rows);
		count.setPageSize(2);
		assertEquals(rows == 0 ? BodyTag.SKIP_BODY : BodyTag.EVAL_BODY_BUFFERED, count.doStartTag());
		return pc;
	}

	/** firstPage, prePage, nextPage and lastPage with bodies F, P, N and L. */
	private String links(MockPageContext pc) throws Exception {
		TagDriver.run(pc, new FirstPageTag(), out -> out.write("F"));
		TagDriver.run(pc, new PrePageTag(), out -> out.write("P"));
		TagDriver.run(pc, new NextPageTag(), out -> out.write("N"));
		return TagDriver.run(pc, new LastPageTag(), out -> out.write("L"));
	}

	@Test
	public void pageCountRoundsUpAndThePageNumberIsClamped() throws Exception {
		MockPageContext pc = count(7, "3");
		assertEquals("4", pc.getAttribute("_pageAmount"));
		assertEquals("3", pc.getAttribute("_currentPage"));
		assertEquals("FPNL", links(pc));

		pc = count(8, "9");
		assertEquals("4", pc.getAttribute("_pageAmount"));
		assertEquals("4", pc.getAttribute("_currentPage"));
		assertEquals("FP", links(pc));

		pc = count(7, "x");
		assertEquals("1", pc.getAttribute("_currentPage"));
		assertEquals("NL", links(pc));

		assertEquals(null, count(0, "1").getAttribute("_pageAmount"));

		// without a page size one page holds all the rows, also when a pooled handler counts again
		PaginateTag all = new PaginateTag();
		for (int rows : new int[] { 3, 6 }) {
			pc = new MockPageContext();
			all.setPageContext(pc);
			all.setRowsAmount(rows);
			all.doStartTag();
			assertEquals("1", pc.getAttribute("_pageAmount"));
		}
	}

	@Test
	public void listRowsPrintsTheColumnsOfEachRowAgainOnReuse() throws Exception {
		MockPageContext pc = count(3, "1");
		Map<String, Object> a = new HashMap<String, Object>(), b = new HashMap<String, Object>();
		a.put("ID", 1);
		a.put("NAME", "ann");
		b.put("ID", 2);
		b.put("NAME", null);
		ListRowsTag rows = new ListRowsTag();
		rows.setRowList(Arrays.asList(a, b));
		ListColsTag id = new ListColsTag(), name = new ListColsTag();
		id.setValue("ID");
		// the name column's key is the tag's body
		TagDriver.Body row = out -> {
			TagDriver.run(pc, id, null);
			TagDriver.run(pc, name, o -> o.write("NAME"));
			pc.getOut().write(";");
		};
		assertEquals("1ann;2;", TagDriver.run(pc, rows, row));
		assertEquals("1ann;2;1ann;2;", TagDriver.run(pc, rows, row));
	}

	/** listControl with maxNum (0: not set) and its previous-window, page and next-window links. */
	private String window(int rows, String pagecount, int maxNum) throws Exception {
		MockPageContext pc = count(rows, pagecount);
		ListControlTag control = new ListControlTag();
		control.setMaxNum(maxNum);
		return TagDriver.run(pc, control, out -> {
			TagDriver.run(pc, new ListPrevPageTag(), o -> o.write("<" + pc.getAttribute("pagePrevUrl")));
			TagDriver.run(pc, new ListPageTag(), o -> o.write("[" + pc.getAttribute("pageNum") + " " + pc.getAttribute("pageUrl") + "]"));
			TagDriver.run(pc, new ListNextPageTag(), o -> o.write(">" + pc.getAttribute("pageNextUrl")));
		});
	}

	@Test
	public void listControlLinksTheWindowAroundTheCurrentPage() throws Exception {
		// 9 rows: pages 1 to 5, in windows 1-2, 3-4 and 5
		assertEquals("[1 /p?_pagecount=1][2 /p?_pagecount=2]>/p?_pagecount=3", window(9, "2", 2));
		assertEquals("</p?_pagecount=2[3 /p?_pagecount=3][4 /p?_pagecount=4]>/p?_pagecount=5", window(9, "3", 2));
		assertEquals("</p?_pagecount=4[5 /p?_pagecount=5]", window(9, "5", 2));
		// a window as wide as all the pages has no neighbours
		assertEquals("[1 /p?_pagecount=1][2 /p?_pagecount=2]", window(3, "2", 2));
		// without a step the window holds all the pages
		assertEquals("[1 /p?_pagecount=1][2 /p?_pagecount=2][3 /p?_pagecount=3]", window(5, "2", 0));
	}
}
