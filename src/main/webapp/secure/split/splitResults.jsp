<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,com.garderen.as.ui.common.util.session.VgnSessionMgr,com.garderen.otm.split.struts.form.CTInfo,com.garderen.otm.split.struts.form.SplitOptionsForm" %>
<% SplitOptionsForm f = (SplitOptionsForm) VgnSessionMgr.getSession(request, false).getAttribute("vgnSplitOptionsForm"); %>
<html><head><title>Split results</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<p>New content types of <%= h(f.getMasterCtName()) %>:</p>
<ul>
<% for (Iterator it = f.getSplitCTList().iterator(); it.hasNext();) {
	CTInfo ct = (CTInfo) it.next(); %>
<li><%= h(ct.displayName) %> (<%= h(ct.xmlName) %>)</li>
<% } %>
</ul>
<p>Type specification:</p>
<pre><%= h(f.getTypeSpecXML()) %></pre>
</body></html>
