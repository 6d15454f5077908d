/*
 * Writes tabular data, given as a list of row lists, into a new XLSX workbook and delivers it
 * either as a download on the HTTP response or as a file. Each constructor runs the whole export:
 * it builds fonts and styles, then calls sqlData. sqlData creates one sheet or, when transposing,
 * several pages whose columns become rows, and calls fillRow once per sheet to write the cells.
 * The response is used only when a request is present without an xlsName parameter.
 */
package com.alsaro.framework.xwohi.util.excel;

import com.xwohi.framework.common.XWohiConfigration;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds an XLSX workbook from lists of rows and sends it to the HTTP response or writes it to a
 * file. Row, cell and style fields are shared, reused state across fillRow calls.
 */
public class ExportExcel{

	 protected XSSFWorkbook xssfworkbook = null ;
	 FileOutputStream fileoutput=null;
	 
	/**
	 * Index into the row list being written; fillRow resets it to 0 and advances it once per
	 * written row, separately from the sheet row number, which is offset by the header row.
	 */
	int inc=0;
	short rownum=0;
	
	XSSFRow row=null;
	XSSFCell cell=null;
	XSSFCellStyle cellStyle=null;
	XSSFCellStyle headerStyle=null;
	XSSFCellStyle cellStyle3=null;
	XSSFCellStyle cellStyle4=null;
	XSSFCellStyle cellStyle5=null;
	XSSFCellStyle cellStyle6=null;
	XSSFCellStyle cellStyle7=null;
	XSSFCellStyle cellStyle8=null;
	XSSFCellStyle cellStyle9=null;
	XSSFCellStyle cellStyle10=null;
	XSSFCellStyle cellStyle11=null;
	XSSFFont font=null;
	XSSFFont titleFont=null;
	XSSFFont boldFont=null;
	XSSFSheet[] sheets=null;
	XSSFSheet sheet1=null;
	XSSFSheet sheet2=null;
	XSSFSheet sheet3=null;
	XSSFCellStyle red=null;
	XSSFCellStyle green=null;
	XSSFCellStyle yellow=null;
	XSSFCellStyle blue=null;
	XSSFCellStyle orange=null;
	
	XSSFCellStyle numberstyle=null;
	
	XSSFFont numberfont=null;
	 
	
	ArrayList rowValues=null;
	ArrayList rowValues1=null;
	
	/**
	 * Delegates with transposing off, size 0 and no request, so the workbook always goes to the
	 * EXCEL_PATH file and never to the response.
	 */
	public ExportExcel( HttpServletResponse p_response,ArrayList alData,ArrayList subTitles,String reportName,ArrayList lList) throws IOException{
		this(p_response,alData,subTitles,reportName,lList,false,0,null);
	}

	//for sql data
	 public ExportExcel( HttpServletResponse p_response,ArrayList alData,ArrayList subTitles,String reportName,ArrayList lList,boolean isTranspose,int size,HttpServletRequest p_request) throws IOException{
	
				 xssfworkbook = new XSSFWorkbook();
			    	numberstyle= xssfworkbook.createCellStyle();
				  	 numberfont = xssfworkbook.createFont();
				  	//Create Cell style

				  	  	cellStyle = xssfworkbook.createCellStyle();
				  	  		headerStyle = xssfworkbook.createCellStyle();
				  	  	cellStyle3 = xssfworkbook.createCellStyle();
				  	  		cellStyle4 = xssfworkbook.createCellStyle();
				  	  		cellStyle5 = xssfworkbook.createCellStyle();
				  	  		cellStyle6 = xssfworkbook.createCellStyle();
				  	  		cellStyle7 = xssfworkbook.createCellStyle();
				  	  		cellStyle8 = xssfworkbook.createCellStyle();
				  	  		cellStyle9 = xssfworkbook.createCellStyle();
				  	  		cellStyle10 = xssfworkbook.createCellStyle();
				  	  		cellStyle11 = xssfworkbook.createCellStyle();
				  	  		  	  		
				  	  		  	  	font = xssfworkbook.createFont();
				  	  		boldFont = xssfworkbook.createFont();
				  	  		rowValues=new ArrayList();
				  	  		rowValues1=new ArrayList();
				  	  		red= xssfworkbook.createCellStyle();
				  	  		green= xssfworkbook.createCellStyle();
				  	  		yellow= xssfworkbook.createCellStyle();
				  	  		blue= xssfworkbook.createCellStyle();
				  	  		orange= xssfworkbook.createCellStyle();
				  	  		titleFont = xssfworkbook.createFont();
				  	  		red.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
				  	  		red.setFillForegroundColor(IndexedColors.RED.getIndex());
				  	  		
				  	  		green.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
				  	  		green.setFillForegroundColor(IndexedColors.BRIGHT_GREEN.getIndex());
				  	  		
				  	  		yellow.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
				  	  		yellow.setFillForegroundColor((short)171);
				  	  		
				  	  		blue.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
				  	  		blue.setFillForegroundColor(IndexedColors.BLUE.getIndex());
				  	  		
				  	  		orange.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
				  	  		orange.setFillForegroundColor(IndexedColors.ORANGE.getIndex());
				  	  		
				  	  		font.setFontHeightInPoints((short)10);
			  	  			font.setColor(IndexedColors.PINK.getIndex());
				  	  		boldFont.setFontHeightInPoints((short) 10);
				  	  		boldFont.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD );
				  	  
				  	  		cellStyle.setFont(font);
				  	  		headerStyle.setBorderBottom(XSSFCellStyle.BORDER_THIN);
				  	  		headerStyle.setFont(boldFont);
				  	  		titleFont.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD );
				  	  		titleFont.setUnderline(XSSFFont.U_SINGLE);
				  	  		titleFont.setColor(IndexedColors.RED.getIndex());
				  	  		titleFont.setFontHeightInPoints((short)14);
				  	  		cellStyle11.setFont(titleFont);
				  	  		
				  	  		cellStyle3.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
				  	  		cellStyle3.setFillForegroundColor((short)3);
				  	  		
				  	  		cellStyle4.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
				  	  		cellStyle4.setFillForegroundColor(IndexedColors.CORNFLOWER_BLUE.getIndex());
				  			
				  	  		cellStyle5.setFillPattern(XSSFCellStyle.FINE_DOTS);
				  	  		cellStyle5.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
				  	  		
				  	  		cellStyle6.setFillPattern(XSSFCellStyle.FINE_DOTS);
				  	  		cellStyle6.setFillForegroundColor(IndexedColors.TURQUOISE.getIndex());
				  	  		
				  	  		cellStyle7.setFillPattern(XSSFCellStyle.FINE_DOTS);
				  	  		cellStyle7.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
				  	  		
				  	  		cellStyle8.setFillPattern(XSSFCellStyle.FINE_DOTS);
				  	  		cellStyle8.setFillForegroundColor((short)7);
				  	  		
				  	  		cellStyle9.setFillPattern(XSSFCellStyle.FINE_DOTS);
				  	  		cellStyle9.setFillForegroundColor((short)5);
				  	  		
				  	  		cellStyle10.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
				  	  		cellStyle10.setFillForegroundColor(IndexedColors.RED.getIndex());
				  	  		
				  			cellStyle10.setBorderBottom(XSSFCellStyle.BORDER_THIN);
				  			cellStyle10.setBorderLeft(XSSFCellStyle.BORDER_THIN);
				  			cellStyle10.setBorderRight(XSSFCellStyle.BORDER_THIN);
				  			cellStyle10.setBorderTop(XSSFCellStyle.BORDER_THIN);
				  			cellStyle10.setLeftBorderColor((short) 1);
				  			cellStyle10.setRightBorderColor((short) 1);
				  			cellStyle10.setTopBorderColor((short) 1);
				  			cellStyle10.setBottomBorderColor((short) 1);
				  	  		//value of SQL Result Data
				  	  		if(reportName.equalsIgnoreCase("SQL Result Data") ){
				  	  			// More than five columns in the first row sets a request flag, when
				  	  			// there is a request, for callers that disable transposing.
				  	  			if(p_request!=null && alData!=null && !alData.isEmpty() && ((ArrayList)alData.get(0)).size()>5){
				  	  				p_request.setAttribute("disableTransPose", "true");
				  	  			}
				  	  		}
				  	  		// Builds the sheets and writes the workbook out before returning.
				  	  		// reportName must already be non-null because equalsIgnoreCase was
				  	  		// called on it above, and the same name becomes the output file name
				  	  		// in the file branch.
				  	  		this.sqlData(p_response,alData,subTitles,reportName,lList,isTranspose,size,p_request);
				  	  	 
				  	  	
				  	  		xssfworkbook.setSheetName(0,"SQL Result Data");
	 }
	  
	 private void setWorkBook(){
	
	 }
	 	  	
	 
	/**
	 * Returns true whenever it completes; any IOException is printed and rethrown, so false is
	 * never returned.
	 */
	private boolean sqlData( HttpServletResponse p_response,ArrayList alData,ArrayList subTitles,String reportName,ArrayList lList,boolean isTranspose,int size,HttpServletRequest p_request) throws IOException{
		ArrayList splitList=null;
		try{
			if(isTranspose){
				int noOfPages=0;
				
				// First page takes size rows; every later page takes size-1 data rows plus the
				// repeated first row, so the rows after the first fill pages of size-1. For example,
				// 10 rows with size 4 gives 9 % 3 = 0, so 9/3 = 3 pages. size must not be 1 unless
				// alData holds exactly one row, or the modulo throws ArithmeticException.
				if(alData.size()>size){
					if(((alData.size()-1)%(size-1))!=0){
						noOfPages=((alData.size()-1)/(size-1))+1;
					}else{
						noOfPages=(alData.size()-1)/(size-1);
					}
				}else{
					// Covers alData.size() <= size, including an empty list, which yields one
					// empty sheet because the column loop below does not run.
					noOfPages=1;
				}
				
				sheets=new XSSFSheet[noOfPages];
				for(int k=0;k<noOfPages;k++){
					sheets[k]=xssfworkbook.createSheet();
					int rows=0;
					int rowSize=0;
					ArrayList sourceRow;
					ArrayList TransX=new ArrayList();
					ArrayList TransY=null;
					// Iterates over the columns of row 0, so row 0 fixes how many transposed rows
					// a page gets; extra columns in a longer later row are dropped, and a shorter
					// row just leaves its values out, shifting the following values left.
					for(int j=0;!alData.isEmpty() && j<((ArrayList)alData.get(0)).size();j++){
					 	rowSize=(k+1)*size;
						rows=k*size;
						TransY=new ArrayList();
						// Page k>0 starts with row 0's value, then reads rows k*(size-1)+1 through
						// k*(size-1)+size-1; with 10 rows and size 4, page 0 takes rows 0..3, page
						// 1 gets rows 0,4,5,6 and page 2 gets rows 0,7,8,9.
						if(k>0){
							  sourceRow=((ArrayList)alData.get(0));
							  if(j<sourceRow.size()){
								  TransY.add(sourceRow.get(j));
								  rowSize=rowSize-k;
							  }
							  if(k>1){
								  rows=rows-(k-1);
							  }
						}
						for(int i=rows;i<rowSize;i++){
							if(i<alData.size()){
								sourceRow=((ArrayList)alData.get(i));
								if(j<sourceRow.size()){
									TransY.add(sourceRow.get(j));
								}
							}
						}
						// TransX collects one list per source column; fillRow writes each as a
						// sheet row, so column j becomes row j.
						TransX.add(TransY);
					
					}
					this.fillRow(TransX, subTitles, reportName,lList,sheets[k],isTranspose);
					xssfworkbook.setSheetName(k,"sheet"+k);
				}
			}else{
				sheet1=xssfworkbook.createSheet();
				this.fillRow(alData, subTitles, reportName,lList,sheet1,isTranspose);
				 xssfworkbook.setSheetName(0,"sheet"+0);
			}
			  
			  // A null request, or one carrying xlsName, sends the workbook to a file instead of
			  // the response.
			  if(p_request!=null && p_request.getParameter("xlsName")==null) { 
				  
				  // reset discards anything already buffered, so the stream carries only the
				  // workbook bytes.
				  p_response.reset();
					ServletOutputStream output = p_response.getOutputStream();
					
					System.out.println("Inside SQLData ---2------");
					System.out.println("SQL Data Report.xlsx");
				   
				   // Type and disposition are set before the flush below, because flushing commits
				   // the response and headers set after that are ignored.
				   p_response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				   p_response.setHeader("Content-Disposition", "attachment;filename=\"SQL Data Report.xlsx\"");
				   output.flush();
				   
				   
			
			     xssfworkbook.write(output);
			  }else { 
				// No separator is inserted between EXCEL_PATH and reportName, so the configured
				// path must end with one for the file to land inside that directory.
				String excelPath = XWohiConfigration.getProperty("EXCEL_PATH");
				System.out.println("Inside SQLData ---1------"); 
				System.out.println(excelPath+reportName);
				fileoutput =   new FileOutputStream(excelPath+reportName);
				xssfworkbook.write(fileoutput); 
			 
			  
			  }
		    
		   return true;
		 }catch (IOException io) {
			// The exception reaches the constructor's caller; the finally block closes the file
			// stream on both the success and the failure path.
			io.printStackTrace();
			throw io;
		 }finally{
			 if(fileoutput!=null)
				 fileoutput.close();
		 }
}
	
	 private void fillRow(ArrayList alData,ArrayList subTitles,String reportName,ArrayList lList,XSSFSheet sheet,boolean isTranspose){

		// Restarts the alData index for each sheet, since sqlData calls this once per page.
		inc=0;
		 
		//print the header
		if(!isTranspose){
			rownum=0;
			// Runs once, writing the header titles into row 0 so that data rows start at 1.
			while(rownum<1){
				 row = sheet.createRow(rownum);
			 	 // Height is in twips: 0x249 is 585, about 29 points; data rows use 0x149, about
			 	 // 16 points.
			 	 row.setHeight((short) 0x249);
			 	 for(short cellnum = 0;cellnum<subTitles.size();cellnum++){
				 	// Created numeric, but the string value set next turns it into a text cell.
				 	cell = row.createCell(cellnum,XSSFCell.CELL_TYPE_NUMERIC);
				 	
				 	cell.setCellValue(subTitles.get(cellnum).toString());
				 	if(cellnum==0 || !isTranspose){
					cell.setCellStyle(headerStyle);
				 	}
				 	// All three branches set 3200, in units of 1/256 of a character, which is
				 	// about 12.5 characters per column.
				 	if(cellnum==0){
						sheet.setColumnWidth(cellnum, 3200);
					}else if(cellnum==1){
						sheet.setColumnWidth(cellnum, 3200);
					}
					else
						sheet.setColumnWidth(cellnum, 3200);
				 	
				 	
				 	
			   }
				rownum++;
			}
		}
		//print row data
		int i=1;
		// The loop runs i up to size inclusive: normal mode writes alData.size() rows at 1..n, and
		// transposed mode writes them at 0..n-1.
		int size=alData.size();
		if(isTranspose){
			i=0;
			size=size-1;
		}
		int charLength=0;
			for(;i<=size;i++){
			   // Each element of alData must be an ArrayList, or the cast throws
			   // ClassCastException; inc, not i, picks it because i is offset by the header row in
			   // normal mode.
			   rowValues = (ArrayList)alData.get(inc);
			   
			   row = sheet.createRow(i); 
			   row.setHeight((short)0x149);
			   // Each sheet row gets as many cells as its own list, so rows may have different
			   // widths.
			   for(short j=0;j<rowValues.size();j++){
					cell = row.createCell(j,XSSFCell.CELL_TYPE_NUMERIC);
			   		Object temp;
			   		if(rowValues.get(j)!=null){
			   			temp=rowValues.get(j);
			   			// Only Long and Double become numeric cells; other Number types such as
			   			// Integer fall to the toString branch and are stored as text.
			   			if(temp instanceof Long){
			   				long data=((Long) temp).longValue();
					 				cell.setCellValue(data);
				   					// In transposed mode column 0 holds row 0's values, which are
				   					// styled as headers and set the width of column 0.
				   					if(isTranspose && j==0){
				   						if(charLength < (""+data).length()){
								      	    	// 256/(1/len) equals 256*len, so a 10-character
								      	    	// value gives 2580 units; charLength keeps the
								      	    	// widest so far, so the column only grows within a
								      	    	// sheet. From 128 characters up, the short cast
								      	    	// wraps to a negative width.
								      	    	sheet.setColumnWidth(0, (short) (256/(1/(double)(""+data).length())+20));
								      	    	charLength=(""+data).length();
								      	    }
				   	      	   		   cell.setCellStyle(headerStyle);
				   	      	   		
				   	      	   	}
			   			}else if(temp instanceof Double){
			   				double dataD=((Double) temp).doubleValue();
					 					cell.setCellValue(dataD);
				   					if(isTranspose && j==0){
				   						if(charLength < (""+dataD).length()){
								      	    	sheet.setColumnWidth(0, (short) (256/(1/(double)(""+dataD).length())+20));
								      	    	charLength=(""+dataD).length();
								      	    }
						   	      	   		   cell.setCellStyle(headerStyle);
						   	      	   		
						   	      	   	}

			   			}else{
			   				String data=temp.toString();
							  cell.setCellValue(data);
							 
							if(isTranspose && j==0){
			   	      	   		 if(charLength < (""+data).length()){
							      	    	sheet.setColumnWidth(0, (short) (256/(1/(double)(""+data).length())+20));
							      	    	charLength=(""+data).length();
							      	    }
			   	      	   		   cell.setCellStyle(headerStyle);
			   	      	   		
			   	      	   	}
			   			}
			   		}else{
			   			// A null value becomes an empty text cell, which keeps the later columns
			   			// in place.
			   			cell.setCellValue("");
			   			if(isTranspose && j==0){
			   	      	   		   cell.setCellStyle(headerStyle);
			   	      	   	}
			   		}
			   }
			   inc++;
		   }
	 }
	 
	 /**
	  * Sample run with two 2-column rows; with no response or request, the constructor writes the
	  * file at EXCEL_PATH plus testreport, so that property must be configured.
	  */
	 public static void main(String[] arg){
		 try{
		 ArrayList title=new ArrayList();
		 title.add("T1");
		 title.add("T2");
		 ArrayList data=new ArrayList();
		 ArrayList data1=new ArrayList();
		 data1.add("D11");
		 data1.add("D12");
		 ArrayList data2=new ArrayList();
		 data2.add("D21");
		 data2.add("D22");
		 data.add(data1);
		 data.add(data2);
		 ArrayList list = new ArrayList();
		 ExportExcel call= new ExportExcel(null,data,title,"testreport",list);
		 }catch(IOException ex){
			 ex.printStackTrace();
		 }
	 }
}
