<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<%@ taglib uri="/WEB-INF/xwohi.tld" prefix="xwohi" %>
<%-- The form of input, add and modify: a new user is added (with its photo), a stored one modified. --%>
<html>
<head><title><xwohi:i18n text="User_form"/></title></head>
<body>
<h1><xwohi:i18n text="User_form"/></h1>
<s:actionerror/>
<s:iterator value="fieldErrors"><p class="error"><s:property value="key"/>: <s:iterator value="value"><s:property value="getText(top)"/> </s:iterator></p></s:iterator>
<s:if test="vo.id == null">
<form action="userAdd.action" method="post" enctype="multipart/form-data">
</s:if><s:else>
<form action="userModify.action" method="post">
<s:hidden name="vo.id"/><s:if test="vo.photo != null"><s:hidden name="vo.photo"/></s:if>
</s:else>
<table>
<tr><th><xwohi:i18n text="User_account"/></th><td><s:textfield name="vo.account"/></td></tr>
<tr><th><xwohi:i18n text="User_name"/></th><td><s:textfield name="vo.name"/></td></tr>
<tr><th><xwohi:i18n text="User_birthday"/></th><td><s:textfield name="vo.birthday"/> yyyy-MM-dd</td></tr>
<tr><th><xwohi:i18n text="User_photo"/></th><td><s:property value="vo.photo"/><s:if test="vo.id == null"><input type="file" name="vo.photo"/></s:if></td></tr>
</table>
<input type="submit" value="<xwohi:i18n text="Save"/>"/>
</form>
<p><a href="userList.action"><xwohi:i18n text="User_list"/></a> <a href="userInput.action"><xwohi:i18n text="Add"/></a>
<s:if test="vo.id != null"><a href="userDelete.action?vo.id=<s:property value="vo.id"/>"><xwohi:i18n text="Delete"/></a></s:if></p>
</body>
</html>
