<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,java.util.Map,com.garderen.as.ui.common.util.session.VgnSessionMgr,com.garderen.otm.clone.struts.form.CloneContentTypeForm" %>
<%
	// The form the dispatcher stored in the session, holding the source type's relations.
	CloneContentTypeForm f = (CloneContentTypeForm) VgnSessionMgr.getSession(request, false).getAttribute("vgnSplitOptionsForm");
%>
<html><head><title>Clone content type</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<p>Source: <%= h(f.getSourceName()) %> (<%= h(f.getSourceXMLName()) %>)</p>
<form method="post" action="<%= ctx %>/secure/cloneContentType.do">
<input type="hidden" name="sourceContentTypeId" value="<%= h(f.getSourceContentTypeId()) %>">
<input type="hidden" name="sourceName" value="<%= h(f.getSourceName()) %>">
<input type="hidden" name="sourceXMLName" value="<%= h(f.getSourceXMLName()) %>">
Name <input name="targetName" size="60" value="<%= h(f.getTargetName()) %>"><br>
XML name <input name="targetXMLName" size="60" value="<%= h(f.getTargetXMLName()) %>"><br>
Description <input name="targetDescription" size="60" value="<%= h(f.getTargetDescription()) %>"><br>
Logical path <input name="targetLogicalPath" size="60" value="<%= h(f.getTargetLogicalPath()) %>"><br>
Starting relation <select name="relationName">
<% for (Iterator it = f.getRelationNames().entrySet().iterator(); it.hasNext();) {
	Map.Entry relation = (Map.Entry) it.next(); %>
<option value="<%= h(relation.getKey()) %>"<%= relation.getKey().equals(f.getRelationName()) ? " selected" : "" %>><%= h(relation.getValue()) %></option>
<% } %>
</select><br>
<button type="submit">Clone</button>
</form>
</body></html>
