<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.as.ui.common.util.session.VgnSessionMgr,com.garderen.otm.split.struts.form.SplitOptionsForm" %>
<%!
	// A choice of the new content types, the given one selected.
	static String typeSelect(String name, SplitOptionsForm f, String selected) {
		StringBuffer sb = new StringBuffer("<select name=\"" + name + "\">");
		for (int j = 0; j < f.getCtXmlNames().length; j++) {
			String xmlName = f.getCtXmlNames()[j];
			sb.append("<option value=\"").append(h(xmlName)).append("\"").append(xmlName.equals(selected) ? " selected" : "");
			sb.append(">").append(h(f.getCtNames()[j])).append("</option>");
		}
		return sb.append("</select>").toString();
	}
%>
<% SplitOptionsForm f = (SplitOptionsForm) VgnSessionMgr.getSession(request, false).getAttribute("vgnSplitOptionsForm"); %>
<html><head><title>Split options</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<form method="post" action="<%= ctx %>/secure/split.do">
<table border="1">
<tr><th>Attribute</th><th>XML name</th><th>Required</th><th>Reference</th><th>Content type</th></tr>
<% for (int i = 0; i < f.getNumAttrs().intValue(); i++) { %>
<tr><td><%= h(f.getAttrNames()[i]) %></td><td><%= h(f.getAttrXMLNames()[i]) %></td><td><%= h(f.getReqAttr()[i]) %></td><td><%= h(f.getRefs()[i]) %></td>
<td><%= Boolean.TRUE.equals(f.getKeyAttr()[i]) ? "key, stays in " + h(f.getMasterCtName()) : typeSelect("ctForAttrNames", f, f.getCtForAttrNames()[i]) %></td></tr>
<% } %>
</table>
<table border="1">
<tr><th>Relation</th><th>Content type</th></tr>
<% for (int i = 0; i < f.getNumRels().intValue(); i++) { %>
<tr><td><%= h(f.getRelNames()[i]) %></td><td><%= typeSelect("ctForRelNames", f, f.getCtForRelNames()[i]) %></td></tr>
<% } %>
</table>
<button type="submit">Split</button>
</form>
</body></html>
