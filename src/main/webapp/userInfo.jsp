<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<%@ taglib uri="/WEB-INF/xwohi.tld" prefix="xwohi" %>
<%-- One user, in a form that modifies it. --%>
<html>
<head><title><xwohi:i18n text="User_info"/></title></head>
<body>
<h1><xwohi:i18n text="User_info"/></h1>
<form action="userModify.action" method="post">
<s:hidden name="vo.id"/><s:if test="vo.photo != null"><s:hidden name="vo.photo"/></s:if>
<table>
<tr><th><xwohi:i18n text="User_id"/></th><td><s:property value="vo.id"/></td></tr>
<tr><th><xwohi:i18n text="User_account"/></th><td><s:textfield name="vo.account"/></td></tr>
<tr><th><xwohi:i18n text="User_name"/></th><td><s:textfield name="vo.name"/></td></tr>
<tr><th><xwohi:i18n text="User_birthday"/></th><td><s:textfield name="vo.birthday"/> yyyy-MM-dd</td></tr>
<tr><th><xwohi:i18n text="User_photo"/></th><td><s:property value="vo.photo"/></td></tr>
</table>
<input type="submit" value="<xwohi:i18n text="Save"/>"/>
</form>
<p><a href="userList.action"><xwohi:i18n text="User_list"/></a> <a href="userDelete.action?vo.id=<s:property value="vo.id"/>"><xwohi:i18n text="Delete"/></a></p>
</body>
</html>
