<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Export command</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<p>Command to export the selected item:</p>
<pre><%= h(request.getAttribute("vgnexportCommand")) %></pre>
</body></html>
