<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.vps.configview.struts.form.ConfigviewWidgetForm" %>
<%
	// Opened with the spfLP of a widget container.
	ConfigviewWidgetForm f = new ConfigviewWidgetForm();
	f.initialize(request);
	String[][] fields = {{"configId", f.getConfigId()}, {"displayName", f.getDisplayName()}, {"className", f.getClassName()},
		{"packageName", f.getPackageName()}, {"validDataTypes", f.getValidDataTypes()}, {"configurationJsp", f.getConfigurationJsp()},
		{"jspContext", f.getJspContext()}, {"allowOnKey", f.getAllowOnKey()}, {"allowOnNonNullable", f.getAllowOnNonNullable()},
		{"allowOnExtensibleAttrs", f.getAllowOnExtensibleAttrs()}, {"minLength", f.getMinLength()}, {"maxLength", f.getMaxLength()}};
%>
<html><head><title>Widget</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<form method="post" action="<%= ctx %>/secure/configviewCreateWidget.do">
<input type="hidden" name="spfLP" value="<%= h(f.getSpfLP()) %>">
<% for (int i = 0; i < fields.length; i++) { %>
<%= fields[i][0] %> <input name="<%= fields[i][0] %>" value="<%= h(fields[i][1]) %>"><br>
<% } %>
xslt<br><textarea name="xslt" rows="15" cols="80"></textarea><br>
<button type="submit">Create</button>
</form>
</body></html>
