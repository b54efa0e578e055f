<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Upload file</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<form method="post" enctype="multipart/form-data" action="<%= ctx %>/secure/staticFileSubmit.do">
<input type="hidden" name="formElementName" value="<%= h(request.getParameter("formElementName")) %>">
Project <input name="targetProject" size="60" value="<%= h(request.getParameter("targetProject")) %>"><br>
Placement path <input name="placementPath" size="60" value="<%= h(request.getParameter("placementPath")) %>"><br>
File <input type="file" name="staticFile"><br>
<button type="submit">Upload</button>
</form>
</body></html>
