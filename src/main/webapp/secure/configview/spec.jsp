<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.vps.configview.struts.form.ConfigviewSpecForm" %>
<%
	// Opened with spfLP and specAction; the spec type follows from the path.
	ConfigviewSpecForm f = new ConfigviewSpecForm();
	f.initialize(request);
%>
<html><head><title>Spec</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<form method="post" action="<%= ctx %>/secure/configviewSpec.do">
<input type="hidden" name="spfLP" value="<%= h(f.getSpfLP()) %>">
<input type="hidden" name="specAction" value="<%= h(f.getSpecAction()) %>">
<input type="hidden" name="specType" value="<%= h(f.getSpecType()) %>">
Id <input name="configId"><br>
Display name <input name="specDisplayName"><br>
Template name <input name="specTemplateName"><br>
<textarea name="specXML" rows="15" cols="80"></textarea><br>
<button type="submit">Create</button>
</form>
</body></html>
