<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.vps.manifest.struts.form.ManifestSavingForm" %>
<%
	// Back from a failed validation the posted form is kept; else the clipboard selection fills a new one.
	ManifestSavingForm f = (ManifestSavingForm) request.getAttribute("manifestSavingForm");
	if (f == null) {
		f = new ManifestSavingForm();
	}
	f.initialize(request);
%>
<html><head><title>Save manifest</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<form method="post" action="<%= ctx %>/secure/saveManifest.do">
<input type="hidden" name="formElementName" value="<%= h(request.getParameter("formElementName")) %>">
Project path <input name="projectPath" size="60" value="<%= h(f.getProjectPath()) %>"><br>
Target project <input name="targetProject" size="60" value="<%= h(f.getTargetProject()) %>"><br>
Placement path <input name="placementPath" size="60" value="<%= h(f.getPlacementPath()) %>"><br>
File name <input name="fileName" size="60" value="<%= h(f.getFileName()) %>"><br>
<textarea name="fileText" rows="20" cols="100"><%= h(f.getFileText()) %></textarea><br>
<button type="submit">Save</button>
</form>
</body></html>
