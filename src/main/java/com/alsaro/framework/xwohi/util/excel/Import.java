/*
 * Loads an .xlsx workbook when constructed and exports one sheet as a tab-separated UTF-8 text
 * file stored at the workbook path plus ".txt". That text file can then be loaded into a database,
 * either by one MySQL LOAD DATA statement built from the same path or by per-line Oracle inserts
 * read from a given file. The fileName and xssfworkbook fields are shared state: openBook must
 * succeed before transferSheet2Txt, and the MySQL loader expects the text file to already exist.
 * Cell values are turned into text by type, with formulas evaluated and dates formatted.
 */
package com.alsaro.framework.xwohi.util.excel;

import com.alsaro.framework.db.ConnectionBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Import {

    /**
     * Path of the open workbook; ".txt" appended to it names the export file and the file the
     * MySQL loader reads.
     */
    private String fileName;

    /**
     * Set by openBook only after the workbook parses; transferSheet2Txt reads sheets from it.
     */
    XSSFWorkbook xssfworkbook = null;
    
    /**
     * Prints s once as is and then 25 more times, each time encoded with one charset (platform
     * default, utf-8, gb2312, iso-8859-1, utf-16) and decoded with another, so the outputs can be
     * compared by eye.
     */
    void testEncode( String s) throws UnsupportedEncodingException { 
        PrintWriter w = new PrintWriter(new OutputStreamWriter(System.out, "utf-8"));        
        w.println("hello");
        w.println(s);
        w.flush();
        
        System.out.println(s+"\t");
        w.println(new String(s.getBytes()) +"\t");
        w.println(new String(s.getBytes(),"gb2312")+"\t");
        w.println(new String(s.getBytes(), "utf-8")+"\t");
        w.println(new String(s.getBytes(), "iso-8859-1")+"\t");
        w.println(new String(s.getBytes(), "utf-16")+"\t");
        w.println(new String(s.getBytes("utf-8"))+"\t");
        w.println(new String(s.getBytes("utf-8"),"gb2312")+"\t");
        w.println(new String(s.getBytes("utf-8"), "utf-8")+"\t");
        w.println(new String(s.getBytes("utf-8"), "iso-8859-1")+"\t");
        w.println(new String(s.getBytes("utf-8"), "utf-16")+"\t");
        w.println(new String(s.getBytes("gb2312"))+"\t");
        w.println(new String(s.getBytes("gb2312"),"gb2312")+"\t");
        w.println(new String(s.getBytes("gb2312"), "utf-8")+"\t");
        w.println(new String(s.getBytes("gb2312"), "iso-8859-1")+"\t");
        w.println(new String(s.getBytes("gb2312"), "utf-16")+"\t");
        w.println(new String(s.getBytes("iso-8859-1"))+"\t");
        w.println(new String(s.getBytes("iso-8859-1"),"gb2312")+"\t");
        w.println(new String(s.getBytes("iso-8859-1"), "utf-8")+"\t");
        w.println(new String(s.getBytes("iso-8859-1"), "iso-8859-1")+"\t");
        w.println(new String(s.getBytes("iso-8859-1"), "utf-16")+"\t");
        w.println(new String(s.getBytes("utf-16"))+"\t");
        w.println(new String(s.getBytes("utf-16"),"gb2312")+"\t");
        w.println(new String(s.getBytes("utf-16"), "utf-8")+"\t");
        w.println(new String(s.getBytes("utf-16"), "iso-8859-1")+"\t");
        w.println(new String(s.getBytes("utf-16"), "utf-16")+"\t");
        
        w.flush();          
    }
    
    /**
     * The workbook is read at once, so a bad path or file fails here with IOException.
     */
    public Import(String fileName) throws IOException {

        this.openBook(fileName);
    }

    /**
     * fileName is stored before the stream opens so the error message and later export names use
     * the new path; the stream is closed in finally whether or not parsing succeeded.
     */
    XSSFWorkbook openBook(String fileName) throws IOException {

        this.fileName = fileName;
        InputStream in = null;
        XSSFWorkbook xssfworkbook = null;
        try {
            in = new FileInputStream(this.getFileName());
            xssfworkbook = new XSSFWorkbook(in);
        } catch (IOException ex) {
            // Every IOException from opening or parsing is rethrown with this one message.
            throw new IOException("File '" + this.getFileName() + "' cannot be found");
        } finally {
            if (in != null) {
                in.close();
                in = null;
            }
        }
        this.xssfworkbook = xssfworkbook;
        return xssfworkbook;
    }

    public String transferSheet2Txt(int sheetIndex) throws IOException {
    
        return  transferSheet2Txt(sheetIndex, null);
    }
    
    /**
     * Writes one line per row index from 0 through getLastRowNum, so an absent row becomes an
     * empty line and line numbers match row indexes. For example, rows 0 and 2 present give three
     * lines with the middle one blank. colIndex picks columns and sets their order: {2,0} writes
     * column C and then A. An existing text file is overwritten, and the returned value is its
     * path.
     */
    public String transferSheet2Txt(int sheetIndex, int[] colIndex) throws IOException {

        XSSFSheet sheet = this.xssfworkbook.getSheetAt(sheetIndex);
        XSSFRow row = null;
        String txtFileName = this.getFileName() + ".txt";
        PrintWriter o = null;   
        try {    
            o = new PrintWriter(new OutputStreamWriter(new FileOutputStream(txtFileName),"utf-8"));
        } catch (Exception ex) {    
            // Only opening the file can throw here, so the rethrow stays within the declared
            // IOException.
            Logger.getLogger(Import.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            row = sheet.getRow(i);
            if (row != null) {
                if ( colIndex == null ) {
                    o.print(this.getRowValue(row));
                } else {
                    o.print(this.getRowValue(row, colIndex ));
                }
                o.flush();
            }
            // Outside the null check, so skipped rows still produce a line.
            o.println();
        }
        o.close();    
        
        return txtFileName;
    }

    /**
     * getLastCellNum is one past the last cell index, so the loop reaches the last cell. Absent
     * cells yield "" and keep their tab, so cells A="x" and C="5" give "x\t\t5".
     */
    String getRowValue(XSSFRow row) {

        if (row == null) {
            return "";
        }
        XSSFCell cell = null;
        StringBuffer buf = new StringBuffer();

        for (int j = 0; j < row.getLastCellNum(); j++) {
            cell = row.getCell(j);
            buf.append(this.getCellValue(cell)).append("\t");
        }

        // A row with no cells leaves buf empty, and this guard avoids deleting from it.
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }
    
    /**
     * Reads only the listed columns in the given order; a repeated index repeats that column, and
     * an absent cell gives "".
     */
    String getRowValue(XSSFRow row , int [] colIndex) {

        if (row == null) {
            return "";
        }
        XSSFCell cell = null;
        StringBuffer buf = new StringBuffer();

        for (int j = 0; j < colIndex.length; j ++) {
            cell = row.getCell(colIndex[j]);
            buf.append(this.getCellValue(cell)).append("\t");
        }

        buf.deleteCharAt(buf.length() - 1);
        return buf.toString();
    }

    private String getCellValue(XSSFCell cell) {

        if (cell == null) {
            return "";
        }

        String value = null;
        int type =  cell.getCellType();
        switch (type) {
        case Cell.CELL_TYPE_FORMULA:
            // evaluateInCell replaces the formula in the in-memory cell with its computed value
            // and returns the cell, so the recursive call handles the result type.
            FormulaEvaluator evaluator = cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();
            value = this.getCellValue((XSSFCell) evaluator.evaluateInCell(cell));
            break;
        case Cell.CELL_TYPE_NUMERIC:
            // Date-formatted numbers become "yyyy-MM-dd HH:mm:ss" text; the break inside the if
            // skips the plain number path.
            if (DateUtil.isCellDateFormatted(cell)) {
                Date d = cell.getDateCellValue();
                value = formatTime(d, "yyyy-MM-dd HH:mm:ss");
                break;
            }
            double d = cell.getNumericCellValue();
            // Whole numbers lose the ".0": 42.0 gives "42" and 15000000.0 gives "15000000".
            // Fractions keep Double.toString form, so 3.5 stays "3.5" and 12345678.5 becomes
            // "1.23456785E7".
            if (d == (long) d) {
                value = Long.toString((long) d);
            } else {
                value = Double.toString(d);
            }
            break;
        case Cell.CELL_TYPE_STRING:
            value = cell.getStringCellValue();
            break;
        case Cell.CELL_TYPE_BOOLEAN:
            value = String.valueOf(cell.getBooleanCellValue());
            break;
        case Cell.CELL_TYPE_ERROR:
            value = cell.getErrorCellString();
            break;
        case Cell.CELL_TYPE_BLANK:
            value = "";
            break;
        default:
            value = cell.getStringCellValue();
        }
        return value;
    }

    /**
     * A null date gives ""; a new SimpleDateFormat per call uses the default locale and time zone.
     */
    public static final String formatTime(Date date, String format) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat form = new SimpleDateFormat(format);
        return form.format(date);
    }

    /**
     * Returns the row count from executeUpdate, or 0 if it throws, in which case the stack trace
     * is printed. With table "USER", fields {"a","b"} and ignoredLines 1, the statement reads:
     * LOAD DATA LOCAL INFILE '<fileName>.txt' INTO TABLE T_USER FIELDS TERMINATED BY '\t' IGNORE 1
     * LINES ( a,b).
     */
    public int loadSheetTxt_MySQL(String table, String[] fields, int ignoredLines) {

        System.out.println("table=" + table);
        int loadRows = 0;
        ConnectionBean conn = new ConnectionBean();
        System.out.println("conn=" + conn);

        StringBuffer sql = new StringBuffer();
        sql.append("LOAD DATA LOCAL INFILE '");
        sql.append(this.getFileName()).append(".txt");
        sql.append("' INTO TABLE T_").append(table);
        // The Java escape "\\t" puts a backslash and t into the SQL, which MySQL reads as a tab.
        sql.append(" FIELDS TERMINATED BY '\\t'");
        if (ignoredLines > 0) {
            sql.append(" IGNORE ").append(ignoredLines).append(" LINES");
        }
        if (fields != null && fields.length > 0) {// (attr1, attr2, attr3)
            sql.append(" ( ");
            for (int i = 0; i < fields.length; i++) {
                sql.append(fields[i]).append(",");
            }
            // Drops the comma left after the last field name.
            sql.deleteCharAt(sql.length() - 1);
            sql.append(")");
        }
        System.out.println(sql.toString());

        conn.setSQL(sql.toString());

        try {
            loadRows = conn.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        System.out.println("Inserted rows:" + loadRows);

        return loadRows;
    }

    /**
     * Builds one prepared insert whose id comes from sequence SEQ_<table>_ID and whose other
     * columns are bound per line. For example, table "USER" with fields {"a","b"} gives: insert
     * into T_USER ( id ,a,b)values ( SEQ_USER_ID.nextval ,?,?). A row whose insert throws is
     * printed and skipped, and only successful inserts are counted.
     */
    public static int loadSheetTxt_Oracle(String dataFileName, String table, String[] fields, int ignoredLines) {

        System.out.println("table=T_" + table);
        int loadRows = 0;
        ConnectionBean conn = new ConnectionBean();
        System.out.println("conn=" + conn);

        StringBuffer sql = new StringBuffer();
        // 目的是使用 seq_table_id.nextval
        sql.append("insert into T_").append(table);
        sql.append(" ( ").append(" id ");
        if (fields != null && fields.length > 0) {// (attr1, attr2, attr3)

            for (int i = 0; i < fields.length; i++) {
                sql.append(",");
                sql.append(fields[i]);
            }
        }
        sql.append(")");
        
        sql.append("values");
        
        sql.append(" ( ").append(" SEQ_").append(table).append("_ID.nextval ");
        if (fields != null && fields.length > 0) {// (attr1, attr2, attr3)

            for (int i = 0; i < fields.length; i++) {
                sql.append(",");
                sql.append("?");
            }
        }
        sql.append(")");
        conn.setSQL(sql.toString());
        System.out.println(sql.toString());

        
        File file = new File(dataFileName);
        try (RandomAccessFile in = new RandomAccessFile(file,"r")) {
            String line = null;
            while ((line = in.readLine()) != null) {
                // ignore:
                if (ignoredLines > 0) {
                    ignoredLines --;
                    continue;
                }
                // RandomAccessFile.readLine maps each byte to one char, so encoding back with
                // iso-8859-1 restores the raw bytes, and decoding them as UTF-8 rebuilds the text
                // written by transferSheet2Txt.
                line = new String(line.getBytes("iso-8859-1"), "utf-8");
                // The limit of -1 keeps trailing empty fields, so "a\t\t" gives three values.
                // Values beyond fields.length are ignored. Too few values throw
                // ArrayIndexOutOfBoundsException, which the outer catch takes, ending the loop.
                String[] values = line.split("\\t", -1);

                for (int i = 0; i < fields.length; i++) {
                    System.out.println("value:"+i+":" + values[i]);
                    // Parameter 1 is the first "?", since id is filled by the sequence.
                    conn.setColumn(i + 1, values[i]);
                }

                try {
                    conn.executePreparedUpdate();
                    loadRows ++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        System.out.println("Inserted rows:" + loadRows);

        return loadRows;

    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Changes the export and load paths only; the open workbook is not reloaded.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Converts the first sheet of a fixed workbook path to text and prints timestamps around the
     * steps.
     */
    public static void main(String[] args) {

        try {
            Import im = new Import("D:\\TSK_Template.xlsx");
            System.out.println("start read excel time:"+Calendar.getInstance().getTime());
            System.out.println("end read excel time:"+Calendar.getInstance().getTime());
                     
            im.transferSheet2Txt(0);
            System.out.println("end insert time:"+Calendar.getInstance().getTime());
   
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
