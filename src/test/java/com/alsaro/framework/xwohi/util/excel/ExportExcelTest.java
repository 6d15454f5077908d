/*
 * Exercises ExportExcel, which writes xlsx workbooks to the servlet response or to a file under
 * the folder in the EXCEL_PATH system property. setUp points that property at a temporary folder
 * for each test. The tests then read each workbook back as text through text() and cover the
 * example main, a wide SQL result, transposed output split into sheets, empty data and more than
 * 32767 rows.
 */
package com.alsaro.framework.xwohi.util.excel;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExportExcelTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String oldPath;

	@Before
	public void setUp() {
		// Kept so tearDown can restore the old value, or clear the property when it was unset.
		oldPath = System.getProperty("EXCEL_PATH");
		// Reports written with a plain file name then land directly in the temporary folder.
		System.setProperty("EXCEL_PATH", tmp.getRoot().getPath() + "/");
	}

	@After
	public void tearDown() {
		if (oldPath == null) System.clearProperty("EXCEL_PATH");
		else System.setProperty("EXCEL_PATH", oldPath);
	}

	/** Each sheet as "cell cell/cell cell", sheets separated by "|". */
	static String text(InputStream in) throws Exception {
		// Each cell is rendered as DataFormatter shows it, and a missing cell renders as "". So
		// the row 1, 2.5, null, "x" reads "1 2.5  x", with two spaces.
		XSSFWorkbook wb = new XSSFWorkbook(in);
		StringBuilder b = new StringBuilder();
		for (int s = 0; s < wb.getNumberOfSheets(); s++) {
			for (Row r : wb.getSheetAt(s)) {
				// getLastCellNum is one past the last cell index, so this loop visits every cell
				// of the row.
				for (int c = 0; c < r.getLastCellNum(); c++)
					b.append(c > 0 ? " " : "").append(new DataFormatter().formatCellValue(r.getCell(c)));
				b.append("/");
			}
			b.append("|");
		}
		wb.close();
		return b.toString();
	}

	@Test
	public void mainWritesTheExampleReport() throws Exception {
		// main writes "testreport" with the titles T1 T2 and two data rows.
		ExportExcel.main(new String[0]);
		assertEquals("T1 T2/D11 D12/D21 D22/|", text(new FileInputStream(new File(tmp.getRoot(), "testreport"))));
	}

	@Test
	public void streamsToTheResponseAndFlagsWideSqlResults() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockHttpServletResponse response = new MockHttpServletResponse();
		ArrayList data = new ArrayList();
		// Six columns make the result wide. The null becomes an empty cell.
		data.add(new ArrayList(Arrays.asList(1L, 2.5, null, "x", "y", "z")));
		new ExportExcel(response, data, new ArrayList(Arrays.asList("T1", "T2", "T3", "T4", "T5", "T6")),
				"SQL Result Data", new ArrayList(), false, 0, request);
		// The wide result sets the request attribute disableTransPose to "true".
		assertEquals("true", request.getAttribute("disableTransPose"));
		assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", response.getContentType());
		// The title "SQL Result Data" becomes the attachment name "SQL Data Report.xlsx".
		assertEquals("attachment;filename=\"SQL Data Report.xlsx\"", response.getHeader("Content-Disposition"));
		assertEquals("T1 T2 T3 T4 T5 T6/1 2.5  x y z/|",
				text(new ByteArrayInputStream(response.getContentAsByteArray())));
	}

	@Test
	public void transposedSplitsIntoSheetsRepeatingTheFirstRow() throws Exception {
		ArrayList data = new ArrayList();
		for (int i = 0; i < 10; i++)
			data.add(new ArrayList(Arrays.asList("a" + i, "b" + i)));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("xlsName", "x");
		// Transposed, each input list becomes a column, so a0 and b0 share a column. The file
		// trans.xlsx is written under EXCEL_PATH even though a response is passed.
		new ExportExcel(new MockHttpServletResponse(), data, new ArrayList(), "trans.xlsx", new ArrayList(), true, 4, request);
		// first sheet 4 rows, later sheets the first row plus 3 rows each: 4 + 3 + 3, no empty fourth sheet
		assertEquals("a0 a1 a2 a3/b0 b1 b2 b3/|a0 a4 a5 a6/b0 b4 b5 b6/|a0 a7 a8 a9/b0 b7 b8 b9/|",
				text(new FileInputStream(new File(tmp.getRoot(), "trans.xlsx"))));
	}

	@Test
	public void sqlResultDataWithoutRowsOrWithoutARequest() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// With no data, the sheet holds only the title row "T1".
		new ExportExcel(response, new ArrayList(), new ArrayList(Arrays.asList("T1")), "SQL Result Data",
				new ArrayList(), false, 0, new MockHttpServletRequest());
		assertEquals("T1/|", text(new ByteArrayInputStream(response.getContentAsByteArray())));
		response = new MockHttpServletResponse();
		// Transposed with neither data nor titles, the workbook holds one empty sheet, which reads
		// "|".
		new ExportExcel(response, new ArrayList(), new ArrayList(), "SQL Result Data", new ArrayList(), true, 4,
				new MockHttpServletRequest());
		assertEquals("|", text(new ByteArrayInputStream(response.getContentAsByteArray())));
		// the constructor without a request writes a wide result to the file
		ArrayList data = new ArrayList();
		data.add(new ArrayList(Arrays.asList("a", "b", "c", "d", "e", "f")));
		// The five-argument constructor takes no request and writes the file named by the title.
		new ExportExcel(null, data, new ArrayList(Arrays.asList("1", "2", "3", "4", "5", "6")), "SQL Result Data",
				new ArrayList());
		assertEquals("1 2 3 4 5 6/a b c d e f/|",
				text(new FileInputStream(new File(tmp.getRoot(), "SQL Result Data"))));
	}

	@Test
	public void writesMoreThan32767Rows() throws Exception {
		ArrayList data = new ArrayList();
		for (long i = 1; i <= 32768; i++)
			data.add(new ArrayList(Arrays.asList(i)));
		// the written workbook is checked in memory: reading 32768 rows back takes seconds
		XSSFSheet sheet = new ExportExcel(null, data, new ArrayList(Arrays.asList("N")), "big.xlsx",
				new ArrayList()).xssfworkbook.getSheetAt(0);
		// Row numbers start at 0 for the title "N", so 32768 data rows end at index 32768, one
		// past Short.MAX_VALUE.
		assertEquals(32768, sheet.getLastRowNum());
		// The last row holds 32768 as a numeric cell, compared with a delta of 0.
		assertEquals(32768, sheet.getRow(32768).getCell(0).getNumericCellValue(), 0);
	}
}
