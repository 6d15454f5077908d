<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<%@ taglib uri="/WEB-INF/xwohi.tld" prefix="xwohi" %>
<%@ taglib uri="/WEB-INF/vocol.tld" prefix="vocol" %>
<%-- The list of userList and userListByLoginUser: the page links that PageListAbstractAction builds call goToPage. --%>
<html>
<head><title><xwohi:i18n text="User_list"/></title>
<script type="text/javascript">
function goToPage(page, url) {
	var form = document.forms['listForm'];
	form.action = '${pageContext.request.contextPath}' + url;
	form.page.value = page;
	form.submit();
}
</script>
</head>
<body>
<h1><xwohi:i18n text="User_list"/></h1>
<form name="listForm" action="${pageContext.request.contextPath}<s:property value="actionURL"/>" method="post">
<input type="hidden" name="page" value="0"/>
<xwohi:i18n text="User_name"/> <s:textfield name="vo.name"/>
<input type="submit" value="<xwohi:i18n text="Search"/>"/>
</form>
<table border="1">
<tr><th><xwohi:i18n text="User_id"/></th><th><xwohi:i18n text="User_account"/></th><th><xwohi:i18n text="User_name"/></th><th><xwohi:i18n text="User_birthday"/></th><th><xwohi:i18n text="User_photo"/></th></tr>
<vocol:listVO collection="${objList}">
<tr><td><vocol:vo name="id" auto="false"><a href="userInfo.action?vo.id=${value}">${value}</a></vocol:vo></td><td><vocol:vo name="account" auto="false">${value}</vocol:vo></td><td><vocol:vo name="name" auto="false">${value}</vocol:vo></td><td><vocol:vo name="birthday" auto="false">${value}</vocol:vo></td><td><vocol:vo name="photo" auto="false">${value}</vocol:vo></td></tr>
</vocol:listVO>
</table>
<s:property value="paginateView" escapeHtml="false"/>
<p><a href="userInput.action"><xwohi:i18n text="Add"/></a></p>
</body>
</html>
