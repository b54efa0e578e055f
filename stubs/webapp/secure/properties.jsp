<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.as.ui.console.driver.PropertyPageDriver" %><%-- Stand-in for the CMS host: the property page's view (PropertyPageDriver); a sheet with a view of its own is shown by it. --%>
<html><head><title>Properties</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<% if (PropertyPageDriver.getPage(request) != null) { %>
<%= PropertyPageDriver.head(request) %>
<% String view = PropertyPageDriver.getSheetView(request);
	if (view != null) { %><jsp:include page="<%= view %>" flush="false"/><% } else { %><%= PropertyPageDriver.sheet(request) %><% } %>
<%= PropertyPageDriver.tail(request) %>
<% } %>
</body></html>
