<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<html>
<head><title>allania</title></head>
<body>
<h1>allania</h1>
<ul>
<li><a href="logon.action">logon</a></li>
<li><a href="userInput.action">userInput</a></li>
<li><a href="userList.action">userList</a></li>
<li><a href="userListByLoginUser.action">userListByLoginUser</a></li>
<li><a href="schedulerStart.action">schedulerStart</a></li>
<li><a href="schedulerStop.action">schedulerStop</a></li>
</ul>
</body>
</html>
