<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/db.tld" prefix="db" %>
<%@ taglib uri="/WEB-INF/paginate.tld" prefix="paginate" %>
<%@ taglib uri="/WEB-INF/xwohi.tld" prefix="xwohi" %>
<%-- The Lollop sample table, two rows a page: the count comes from one query, the current page's rows from another. --%>
<html>
<head><title><xwohi:i18n text="newsTypes.title"/></title></head>
<body>
<h1><xwohi:i18n text="newsTypes.title"/></h1>
<db:dbConnect id="amount" sql="select count(*) AMOUNT from T_NEWS_TYPE"/>
<paginate:count rowsAmount="${amount[0].AMOUNT}" pageSize="2">
<db:dbConnect id="rows" sql="select ID, NAME, PARENT_ID from T_NEWS_TYPE order by ID limit ${_pageSize} offset ${(_currentPage - 1) * _pageSize}"/>
<table border="1">
<tr><th><xwohi:i18n text="newsTypes.id"/></th><th><xwohi:i18n text="newsTypes.name"/></th><th><xwohi:i18n text="PARENT_ID"/></th></tr>
<paginate:listRows rowList="${rows}">
<tr><td><paginate:listCols value="ID"/></td><td><paginate:listCols value="NAME"/></td><td><paginate:listCols value="PARENT_ID"/></td></tr>
</paginate:listRows>
</table>
<p>${_currentPage} / ${_pageAmount}
<paginate:firstPage><a href="?_pagecount=${_firstPage}"><xwohi:i18n text="newsTypes.first"/></a></paginate:firstPage>
<paginate:prePage><a href="?_pagecount=${_prePage}"><xwohi:i18n text="newsTypes.previous"/></a></paginate:prePage>
<paginate:nextPage><a href="?_pagecount=${_nextPage}"><xwohi:i18n text="newsTypes.next"/></a></paginate:nextPage>
<paginate:lastPage><a href="?_pagecount=${_lastPage}"><xwohi:i18n text="newsTypes.last"/></a></paginate:lastPage>
</p>
<p><paginate:listControl maxNum="2">
<paginate:listPrevPage><a href="${pagePrevUrl}">&lt;&lt;</a></paginate:listPrevPage>
<paginate:listPage><a href="${pageUrl}">${pageNum}</a> </paginate:listPage>
<paginate:listNextPage><a href="${pageNextUrl}">&gt;&gt;</a></paginate:listNextPage>
</paginate:listControl></p>
</paginate:count>
</body>
</html>
