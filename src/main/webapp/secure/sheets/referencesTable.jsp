<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,com.garderen.as.ui.common.util.session.VgnSessionMgr,com.garderen.as.ui.serviceprovider.common.assetselector.AssetSelectorUserObject,com.garderen.as.ui.serviceprovider.common.assetselector.AssetSelectorUserObjectAsset,com.garderen.as.ui.spf.ExtendedAttribute,com.garderen.as.ui.spf.RequestParameters" %>
<%
	// The table the action stored in the session under the clicked object's id.
	RequestParameters reqParams = (RequestParameters) VgnSessionMgr.getSession(request, false).getAttribute(request.getParameter("referencesTableId"));
	AssetSelectorUserObject table = (AssetSelectorUserObject) reqParams.getUserObject();
%>
<html><head><title>References</title>
<script type="text/javascript">
function SimplePopwin(url, name, features, width, height) {
	window.open(url, name, 'width=' + width + ',height=' + height + ',resizable=yes,scrollbars=yes');
}
</script></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<h1><%= h(table.getDescription()) %></h1>
<table border="1">
<% for (Iterator it = table.getNonContainerChildren(reqParams).asList().iterator(); it.hasNext();) {
	ExtendedAttribute[] attributes = ((AssetSelectorUserObjectAsset) it.next()).getExtendedAttributes(reqParams); %>
<tr><% for (int i = 0; i < attributes.length; i++) { %><td><%= attributes[i].isRawHTML() ? attributes[i].getValue() : h(attributes[i].getValue()) %></td><% } %></tr>
<% } %>
</table>
</body></html>
