/*
 * Integration tests that build small .xlsx workbooks with Apache POI, convert a sheet to text
 * through Import and, for the load methods, read the rows back over JDBC from the database named
 * by the jdbc.url setting. Each test starts from an empty T_H9IMPORT table created in setUp.
 * tearDown drops that table and the SEQ_H9IMPORT_ID sequence, so a sequence created in one test
 * never carries over to the next. The text tests expect one tab-separated, newline-terminated
 * UTF-8 line per sheet row, in a file named after the workbook plus .txt.
 */
package com.alsaro.framework.xwohi.util.excel;

import static org.junit.Assert.assertEquals;

import com.xwohi.framework.common.XWohiConfigration;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportTest {

	/**
	 * Column names of T_H9IMPORT, in the order the workbook header writes them and the loaders
	 * receive them.
	 */
	static final String[] FIELDS = {"name", "cnt", "price", "whenx", "total"};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Connection db;

	@Before
	public void setUp() throws Exception {
		// jdbc.url is read through XWohiConfigration, so a jdbc.url system property takes
		// precedence over the configured value.
		db = DriverManager.getConnection(XWohiConfigration.getProperty("jdbc.url"), "root", "");
		db.createStatement().execute("create table if not exists T_H9IMPORT (id int auto_increment primary key,"
				+ " name varchar(20), cnt int, price decimal(6,2), whenx datetime, total int)");
		// The table can outlive a run whose tearDown never ran, so its rows are cleared to keep
		// the row counts exact.
		db.createStatement().execute("delete from T_H9IMPORT");
	}

	@After
	public void tearDown() throws Exception {
		db.createStatement().execute("drop table if exists T_H9IMPORT");
		// Dropping the sequence lets the two Oracle tests each create it with their own start
		// value.
		db.createStatement().execute("drop sequence if exists SEQ_H9IMPORT_ID");
		db.close();
	}

	/** A header row and one row of Chinese text, whole and decimal numbers, a date and a formula. */
	static File workbook(File file) throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		Row h = wb.createSheet().createRow(0);
		for (int i = 0; i < FIELDS.length; i++)
			h.createCell(i).setCellValue(FIELDS[i]);
		Row r = wb.getSheetAt(0).createRow(1);
		r.createCell(0).setCellValue("中文");
		r.createCell(1).setCellValue(3);
		r.createCell(2).setCellValue(2.5);
		CellStyle date = wb.createCellStyle();
		date.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));
		r.createCell(3).setCellValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05"));
		r.getCell(3).setCellStyle(date);
		// The file holds only the formula, and the expected text value 8 comes from 3*2.5+0.5.
		r.createCell(4).setCellFormula("B2*C2+0.5");
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
		return file;
	}

	static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void transfersSheetToTabSeparatedUtf8Text() throws Exception {
		File xlsx = workbook(tmp.newFile("t.xlsx"));
		String txt = new Import(xlsx.getPath()).transferSheet2Txt(0);
		assertEquals(xlsx.getPath() + ".txt", txt);
		assertEquals("name\tcnt\tprice\twhenx\ttotal\n中文\t3\t2.5\t2024-01-02 03:04:05\t8\n", read(txt));
	}

	@Test
	public void chosenColumnsAndNumberFormatting() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		Row r = wb.createSheet().createRow(0);
		r.createCell(0).setCellValue(-1.5);
		r.createCell(1).setCellValue(13800138000.0);
		r.createCell(2).setCellFormula("CONCATENATE(\"a\",\"b\")");
		r.createCell(3).setCellValue(-7);
		File xlsx = tmp.newFile("n.xlsx");
		try (FileOutputStream out = new FileOutputStream(xlsx)) {
			wb.write(out);
		}
		// The column array picks and orders the cells: cell 2 (the formula, giving ab) comes
		// first, then cells 0, 1 and 3. Whole-valued numbers such as 13800138000.0 and -7 are
		// expected with no decimal part and no exponent.
		String txt = new Import(xlsx.getPath()).transferSheet2Txt(0, new int[] {2, 0, 1, 3});
		assertEquals("ab\t-1.5\t13800138000\t-7\n", read(txt));
	}

	@Test
	public void rowWithoutCellsGivesAnEmptyLine() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		wb.createSheet().createRow(0).createCell(0).setCellValue("a");
		wb.getSheetAt(0).createRow(1);
		wb.getSheetAt(0).createRow(2).createCell(0).setCellValue("b");
		File xlsx = tmp.newFile("e.xlsx");
		try (FileOutputStream out = new FileOutputStream(xlsx)) {
			wb.write(out);
		}
		// The row created without cells still yields an empty line between a and b.
		assertEquals("a\n\nb\n", read(new Import(xlsx.getPath()).transferSheet2Txt(0)));
	}

	@Test
	public void mainConvertsTheTemplateInTheWorkingFolder() throws Exception {
		// The name is used literally as a child of the temporary folder. main then runs with no
		// arguments in a separate JVM whose working directory is that folder, must exit with 0 and
		// must leave the .txt file beside the workbook.
		workbook(new File(tmp.getRoot(), "D:\\TSK_Template.xlsx"));
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Import.class.getName())
				.directory(tmp.getRoot()).inheritIO().start();
		assertEquals(0, p.waitFor());
		assertEquals("name\tcnt\tprice\twhenx\ttotal\n中文\t3\t2.5\t2024-01-02 03:04:05\t8\n",
				read(new File(tmp.getRoot(), "D:\\TSK_Template.xlsx.txt").getPath()));
	}

	@Test
	public void loadsTheTextIntoMySql() throws Exception {
		Import im = new Import(workbook(tmp.newFile("m.xlsx")).getPath());
		im.transferSheet2Txt(0);
		// The last argument is the number of leading text lines to skip, so 1 drops the header and
		// loads one row. The table name gains the T_ prefix.
		assertEquals(1, im.loadSheetTxt_MySQL("H9IMPORT", FIELDS, 1));
		// The expected string follows how getString renders the decimal(6,2) and datetime columns.
		assertEquals("中文 3 2.50 2024-01-02 03:04:05.0 8", row("select name, cnt, price, whenx, total from T_H9IMPORT"));
	}

	@Test
	public void insertsWithTheOracleSequence() throws Exception {
		db.createStatement().execute("create sequence SEQ_H9IMPORT_ID start with 100");
		String txt = new Import(workbook(tmp.newFile("o.xlsx")).getPath()).transferSheet2Txt(0);
		String oldUrl = System.getProperty("jdbc.url");
		// The Oracle loader reads jdbc.url itself, so this property points it at a server in
		// Oracle mode. The old value is restored even when the assertion fails.
		System.setProperty("jdbc.url", "jdbc:mariadb://localhost:3306/test?sessionVariables=sql_mode=ORACLE");
		try {
			assertEquals(1, Import.loadSheetTxt_Oracle(txt, "H9IMPORT", FIELDS, 1));
		} finally {
			if (oldUrl == null) System.clearProperty("jdbc.url");
			else System.setProperty("jdbc.url", oldUrl);
		}
		// The id 100 shows that the row's key came from SEQ_H9IMPORT_ID.
		assertEquals("100 中文 3 2.50 2024-01-02 03:04:05.0 8", row("select * from T_H9IMPORT"));
	}

	@Test
	public void oracleInsertKeepsTrailingEmptyColumns() throws Exception {
		db.createStatement().execute("create sequence SEQ_H9IMPORT_ID");
		File txt = tmp.newFile("tail.txt");
		// Two lines with no header, where the first ends in an empty name column after its tab.
		Files.write(txt.toPath(), "4\t\n5\tb\n".getBytes(StandardCharsets.UTF_8));
		String oldUrl = System.getProperty("jdbc.url");
		System.setProperty("jdbc.url", "jdbc:mariadb://localhost:3306/test?sessionVariables=sql_mode=ORACLE");
		try {
			// With no lines skipped both lines become rows, the first one included despite its
			// empty last column.
			assertEquals(2, Import.loadSheetTxt_Oracle(txt.getPath(), "H9IMPORT", new String[] {"cnt", "name"}, 0));
		} finally {
			if (oldUrl == null) System.clearProperty("jdbc.url");
			else System.setProperty("jdbc.url", oldUrl);
		}
		assertEquals("4 5", row("select cnt from T_H9IMPORT order by cnt"));
	}

	/**
	 * Joins every column of every result row with single spaces, so several rows read as one line,
	 * for example 4 5.
	 */
	private String row(String sql) throws Exception {
		Statement st = db.createStatement();
		ResultSet rs = st.executeQuery(sql);
		StringBuilder b = new StringBuilder();
		while (rs.next())
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				b.append(b.length() > 0 ? " " : "").append(rs.getString(i));
		st.close();
		return b.toString();
	}
}
