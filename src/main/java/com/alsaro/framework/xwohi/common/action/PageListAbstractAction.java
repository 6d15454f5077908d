/*
 * Builds paging controls for list actions. postAction turns the zero-based page and the page size
 * into a start row and renders navigation HTML against resultSize. The three renderers share the
 * same clamping and page arithmetic and differ in markup: a text bar with a record count, a
 * numbered bar, and a bare previous/next form. Each renderer stores its markup in paginateView and
 * in the "paginateView" attribute. The page size comes from the setter, else from a PageSize
 * cookie, else from defaultSize.
 */
package com.alsaro.framework.xwohi.common.action;

import javax.servlet.http.Cookie;

/**
 * 处理分页
 */
public abstract class PageListAbstractAction extends AbstractAction {

    /**
     * Fallback page size, used when neither the setter nor the cookie gives a positive value.
     */
    int defaultSize = 20;

    // 每页显示数(支持两种属性)
    private int pageSize = 0;
    // 当前页数
    private int page = 0;

    private String paginateView = null;
    // 总行数
    private int resultSize;

    @Override
    public void postAction() {
        // The start row is page times size; for example, page 2 with size 20 gives row 40.
        // resultSize stays 0 unless it is set first, which yields an empty bar.
        this.doPageControl(this.page * this.getPageSize(), this
                .getPageSize(), this.resultSize);
    }
    
    public void doTextPageControl(int startRow, int rows, int totalRecords){
		if ( totalRecords < 0 ) totalRecords = 0;
		if ( startRow < 0 ) startRow = 0;
		// With zero records startRow becomes -1, and the next steps bring it back to 0: -1 - (-1 %
		// 20) = 0, pages = 19 / 20 = 0, and the label reads 1/0.
		if ( startRow >= totalRecords - 1 ) startRow = totalRecords - 1;
		if ( rows < 1 ) rows = 1;
		// Snaps to the start of its page. With 45 records and rows 20, a start of 45 is clamped to
		// 44, then to 40, which gives pageIndex 2.
		startRow = startRow - startRow % rows;
		
		int pageIndex = startRow / rows; 
		// Ceiling division: 45 records at 20 per page gives 3 pages.
		int pages = ( totalRecords + rows - 1 ) / rows;
		StringBuffer results = new StringBuffer();
		results.append("<table id='paginate' class='paginate'><tr><td align='right'>");		
		results.append("共" + totalRecords + "条记录"+"  "+(pageIndex+1)+"/"+pages+" ");
		
		// On the first page, first and previous are plain text with no links.
		if ( pageIndex <= 0 ){
			results.append("<span class=\"ico\">7</span>首页");
			results.append("&nbsp;");			
		
			results.append("<span class=\"ico\">3</span>上一页");
		}else{
			results.append("<a href=\"javascript:goToPage(0,'"+ this.getActionURL() +"');\"><span class=\"ico\">7</span>首页</a>");
			results.append("&nbsp;");

			results.append("<a href=\"javascript:goToPage("+(pageIndex -1)+",'"+ this.getActionURL() +"');\"><span class=\"ico\">3</span>上一页</a>");			
		}
				
		results.append("&nbsp;");
		// On the last page, or when there are no pages, next and last are plain text.
		if ( pageIndex >= pages - 1) {    	
			results.append("下一页<span class=\"ico\">4</span>");
			
			results.append("&nbsp;");
			results.append("末页<span class=\"ico\">8</span>");
		}
		else{		
			results.append("<a href=\"javascript:goToPage("+(pageIndex + 1)+",'"+ this.getActionURL() +"');\">下一页<span class=\"ico\">4</span></a>");
			results.append("&nbsp;");

			results.append("<a href=\"javascript:goToPage("+(pages - 1)+",'"+ this.getActionURL() +"');\">末页<span class=\"ico\">8</span></a>");
		}
		
		results.append("</td></tr></table>");
		
		this.paginateView = results.toString();
		// The attribute receives the StringBuffer itself, while the field holds its String form.
		this.setAttribute("paginateView", results);
    }

    public void doPageControl(int startRow, int rows, int totalRecords) {
        if (totalRecords < 0)
            totalRecords = 0;
        if (startRow < 0)
            startRow = 0;
        if (startRow >= totalRecords - 1)
            startRow = totalRecords - 1;
        if (rows < 1)
            rows = 1;
        startRow = startRow - startRow % rows;

        int pageIndex = startRow / rows;
        int pages = (totalRecords + rows - 1) / rows;
        StringBuffer results = new StringBuffer();
        results.append("<table id=paginate class=paginate><tr><td><div style=\"float:right\">");

        if (pageIndex <= 0) {
            results.append("<a class=\"navigator_longstring\"><span class=\"ico\">9</span>首页</a>");
            
            results.append("<a class=\"navigator\"><span class=\"ico\">3</span></a>");
            
        } else {
            results.append("<a class=\"navigator_longstring\" href=\"javascript:goToPage(0,'"
                    + this.getActionURL() + "');\"><span class=\"ico\">9</span>首页</a>");
            
            // The back arrow is a link only when at least four pages precede the current one, and
            // it jumps six pages back, to the first page at most.
            if (pageIndex - 4 >= 0) {
                results.append("<a class=\"navigator\" href=\"javascript:goToPage("
                        + Math.max(pageIndex - 6, 0) + ",'" + this.getActionURL()
                        + "');\"><span class=\"ico\">3</span></a>");
            } else {
                results.append("<a class=\"navigator\"><span class=\"ico\">3</span></a>");
            }
        }

        // Up to five numbered links precede the current page, starting at pageIndex - 5 or 0. With
        // pageIndex 7 of 10 pages this shows 3 to 7, then the current 8, then 9 and 10.
        for (int i = pageIndex - 5 >= 0 ? pageIndex - 5 : 0; i < pageIndex; i++) {
            results.append("<a class=\"navigator\"href=\"javascript:goToPage("
                            + i + ",'" + this.getActionURL() + "');\">"
                            + (i + 1) + "</a>");
        }
        // The current page is shown 1-based and not linked.
        results.append("<a class=\"navigator_current\">" + (pageIndex + 1) + "</a>");
        // Up to five numbered links follow the current page, stopping at the last page.
        for (int i = pageIndex + 1; i < pageIndex + 6 && i < pages; i++)
            results.append("<a class=\"navigator\"href=\"javascript:goToPage("
                            + i + ",'" + this.getActionURL() + "');\">"
                            + (i + 1) + "</a>");
                
        if (pageIndex >= pages - 1) {
        	results.append("<a class=\"navigator\"><span class=\"ico\">4</span></a>");
        	
            results.append("<a class=\"navigator_longstring\">末页<span class=\"ico\">:</span></a>");
        } else {
        	// The forward arrow is a link only when at least four pages follow the current one. It
        	// jumps six pages ahead, capped at the last page; for example, pageIndex 3 of 10 pages
        	// jumps to index 9.
        	if (pageIndex + 4 <= pages - 1) {
                results.append("<a class=\"navigator\" href=\"javascript:goToPage("
                        + Math.min(pageIndex + 6, pages - 1) + ",'" + this.getActionURL()
                        + "');\"><span class=\"ico\">4</span></a>");
            } else {
                results.append("<a class=\"navigator\"\"><span class=\"ico\">4</span></a>");
            }
            
            results.append("<a class=\"navigator_longstring\" href=\"javascript:goToPage("
                    + (pages - 1) + ",'" + this.getActionURL()
                    + "');\">末页<span class=\"ico\">:</span></a>");
        }
        results.append("</div></td></tr></table>");

        this.paginateView = results.toString();
        this.setAttribute("paginateView", results);
    }
    
    /**
     * The minimal form has only previous and next, with each link in its own paragraph and no
     * record count or page numbers.
     */
    public void doWapPageControl(int startRow, int rows, int totalRecords){
		if ( totalRecords < 0 ) totalRecords = 0;
		if ( startRow < 0 ) startRow = 0;
		if ( startRow >= totalRecords - 1 ) startRow = totalRecords - 1;
		if ( rows < 1 ) rows = 1;
		startRow = startRow - startRow % rows;
		
		int pageIndex = startRow / rows; 
		int pages = ( totalRecords + rows - 1 ) / rows;
		StringBuffer results = new StringBuffer();
				
		if ( pageIndex <= 0 ){			
			results.append("上一页");
		}else{
			results.append("<p><a href=\"javascript:goToPage("+(pageIndex -1)+",'"+ this.getActionURL() +"');\">上一页</a></p>");
		}
				
		results.append("&nbsp;");
		if ( pageIndex >= pages - 1) {    			
			results.append("下一页");
		}
		else{					
			results.append("<p><a href=\"javascript:goToPage("+(pageIndex + 1)+",'"+ this.getActionURL() +"');\">下一页</a></p>");
		}
		
		this.paginateView = results.toString();
		this.setAttribute("paginateView", results);
    }

    /**
     * @return Returns the page.
     */
    public int getPage() {
        return page;
    }

    /**
     * @param page
     *            The page to set.
     */
    public void setPage(int page) {
        this.page = page;
    }
    
    /**
     * Resolves the size lazily. While pageSize is 0, a positive numeric PageSize cookie such as
     * "50" is cached into pageSize. A cookie that fails to parse prints a trace and leaves 0. A
     * negative size is reset to 0, so this call returns defaultSize and the next call consults the
     * cookie.
     */
    public int getPageSize() {
		if(pageSize == 0)
		{
			try {
				Cookie cookie = this.getCookie("PageSize");
				if(cookie != null) {
					int cookiePageSize = Integer.parseInt(cookie.getValue());
					if(cookiePageSize > 0) {
						pageSize = cookiePageSize;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} else if(pageSize < 0) {
			pageSize = 0;
		}
		return pageSize > 0 ? pageSize : defaultSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

    /**
     * @return Returns the resultSize.
     */
    public int getResultSize() {
        return resultSize;
    }

    /**
     * @param resultSize
     *            The resultSize to set.
     */
    public void setResultSize(int resultSize) {
        this.resultSize = resultSize;
    }

    /**
     * @return the paginateView
     */
    public String getPaginateView() {
        return paginateView;
    }

    /**
     * @param paginateView
     *            the paginateView to set
     */
    public void setPaginateView(String paginateView) {
        this.paginateView = paginateView;
    }

    // get/set for compatible
    public int getPageNum() {
        // A 1-based view of the zero-based page: page 0 reads as 1.
        return (page + 1);
    }

    public void setPageNum(int pageNum) {
        // setPageNum(0) gives page -1, which yields a negative start row that the renderers clamp
        // to 0.
        this.page = pageNum - 1;
    }

    public int getNumPerPage() {
        return getPageSize();
    }

    public void setNumPerPage(int numPerPage) {
        // An alias for setPageSize, and it is subject to the same cookie and default fallback in
        // getPageSize.
        this.pageSize = numPerPage;
    }
}
