<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.otm.split.struts.form.SplitContentTypeDefinitionsForm" %>
<%
	SplitContentTypeDefinitionsForm f = (SplitContentTypeDefinitionsForm) request.getAttribute("vgnSplitDispatcherForm");
	// Back from a failed split options step without a form: the posted values.
	if (f == null) {
		f = new SplitContentTypeDefinitionsForm();
		f.initFromRequest(request);
	}
	String[] names = {f.getCtName1(), f.getCtName2(), f.getCtName3(), f.getCtName4(), f.getCtName5(), f.getCtName6(), f.getCtName7(), f.getCtName8(), f.getCtName9()};
	String[] xmlNames = {f.getCtXmlName1(), f.getCtXmlName2(), f.getCtXmlName3(), f.getCtXmlName4(), f.getCtXmlName5(), f.getCtXmlName6(), f.getCtXmlName7(), f.getCtXmlName8(), f.getCtXmlName9()};
%>
<html><head><title>Split content type</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<p>Content type: <%= h(f.getMasterCtName()) %> (<%= h(f.getMasterCtXmlName()) %>)</p>
<p>Export it first: <code><%= h(f.getVgnexportCommand()) %></code></p>
<form method="post" action="<%= ctx %>/secure/splitOptions.do">
<input type="hidden" name="masterCtId" value="<%= h(f.getMasterCtId()) %>">
<input type="hidden" name="masterCtName" value="<%= h(f.getMasterCtName()) %>">
<input type="hidden" name="masterCtXmlName" value="<%= h(f.getMasterCtXmlName()) %>">
<input type="hidden" name="vgnexportCommand" value="<%= h(f.getVgnexportCommand()) %>">
Number of new content types <select name="numCT">
<% for (int n = 1; n <= 9; n++) { %><option<%= f.getNumCT().intValue() == n ? " selected" : "" %>><%= n %></option><% } %>
</select>
<table>
<tr><th></th><th>Name</th><th>XML name</th></tr>
<% for (int i = 0; i < 9; i++) { %>
<tr><td><%= i + 1 %></td><td><input name="ctName<%= i + 1 %>" value="<%= h(names[i]) %>"></td><td><input name="ctXmlName<%= i + 1 %>" value="<%= h(xmlNames[i]) %>"></td></tr>
<% } %>
</table>
<button type="submit">Next</button>
</form>
</body></html>
