<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<%@ taglib uri="/WEB-INF/xwohi.tld" prefix="xwohi" %>
<html>
<head><title><xwohi:i18n text="Exception"/></title></head>
<body>
<h1><xwohi:i18n text="Exception"/></h1>
<p><s:property value="#request['action.exception']"/></p>
</body>
</html>
