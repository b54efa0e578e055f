<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.as.client.common.AttributeDefinitionData,com.garderen.as.client.javabean.ObjectType,com.garderen.as.ui.common.property.PropertyUtils,org.apache.struts.util.ResponseUtils" %><%@ taglib uri="/WEB-INF/otm.tld" prefix="otm" %><%--
  The Attributes sheet (AttributeSheet) of an object type: its attributes with their widgets; the selected ones
  ("selectBox") are what the page's move, remove and clean buttons act on; a widget link opens its editor.
--%><%
	String pageKey = request.getParameter("pageKey");
	ObjectType ot = (ObjectType) PropertyUtils.getAttribute(request, pageKey, "vgnASContentType");
	if (ot != null) {
%>
<script type="text/javascript">function Widget_OnClick(name) { window.open('<%= request.getContextPath() %>/secure/cmaWidget.do?subCmd=init&pageKey=<%= ResponseUtils.filter(pageKey) %>&ComponentId=' + encodeURIComponent(name), 'widget'); }</script>
<table border="1">
<tr><th></th><th>Name</th><th>Display name</th><th>Data type</th><th>Widget</th></tr>
<%		// In their order (ordering), as the move buttons change it.
		AttributeDefinitionData[] attrDefs = ot.getData().getAllAttributeDefinitions();
		java.util.SortedMap byOrder = new java.util.TreeMap();
		for (int i = 0; i < attrDefs.length; i++) {
			byOrder.put(new Long((long) attrDefs[i].getOrdering() * attrDefs.length + i), attrDefs[i]);
		}
		for (java.util.Iterator it = byOrder.values().iterator(); it.hasNext();) {
			AttributeDefinitionData add = (AttributeDefinitionData) it.next(); %>
<tr><td><input type="checkbox" name="selectBox" value="<%= ResponseUtils.filter(String.valueOf(add.getId())) %>"></td>
<td><%= ResponseUtils.filter(add.getName()) %></td><td><%= ResponseUtils.filter(add.getDisplayName()) %></td>
<td><%= add.getDataType() == null ? "" : add.getDataType().getDisplayName() %></td><td><otm:widget name="<%= add.getName() %>"/></td></tr>
<%		} %>
</table>
<%	} %>
