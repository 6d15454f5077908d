<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="/WEB-INF/xwohi.tld" prefix="xwohi" %>
<html>
<head><title><xwohi:i18n text="Not_login"/></title></head>
<body>
<h1><xwohi:i18n text="Not_login"/></h1>
<p><a href="${pageContext.request.contextPath}/index.jsp">allania</a></p>
</body>
</html>
