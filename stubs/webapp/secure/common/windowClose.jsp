<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.as.ui.common.property.PropertyUtils,com.garderen.as.ui.common.property.PropertyPage" %><%-- Stand-in for the CMS host: closes the console's pop-up window (or shows the errors the action saved), first telling its opener what a saved property page reports. --%>
<html><head><title>Done</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<%
	PropertyPage savedPage = PropertyUtils.getPropertyPage(request);
	String script = savedPage == null || savedPage.getSubmitEventNotifier() == null ? null : savedPage.getSubmitEventNotifier().getScript();
%>
<p>Done.</p>
<script type="text/javascript">
<% if (script != null) { %>if (window.opener) { try { window.opener.<%= script %>; } catch (e) {} }
<% } if (pageErrors == null || pageErrors.isEmpty()) { %>if (window.opener) { window.close(); }<% } %>
</script>
</body></html>
