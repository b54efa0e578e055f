<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.vps.manifest.ManifestClipboard,com.garderen.vps.manifest.ManifestItem,com.garderen.vps.manifest.struts.form.ManifestGroupForm" %>
<%
	ManifestGroupForm f = new ManifestGroupForm();
	f.initialize(request);
	ManifestClipboard mc = (ManifestClipboard) request.getAttribute("MANIFEST-CLIPBOARD");
	ManifestItem[] items = mc == null ? new ManifestItem[0] : mc.asArray();
%>
<html><head><title>Manifest groups</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<ul>
<% for (int i = 0; i < items.length; i++) { %>
<li><%= h(items[i].getObjectName()) %> (<%= h(items[i].getGroup()) %>)</li>
<% } %>
</ul>
<form method="post" action="<%= ctx %>/secure/setManifestGroups.do">
<input type="hidden" name="selectedIds" value="<%= h(f.getSelectedIds()) %>">
Group <input name="groupName" value="<%= h(f.getGroupName()) %>">
<button type="submit">Set group</button>
</form>
</body></html>
