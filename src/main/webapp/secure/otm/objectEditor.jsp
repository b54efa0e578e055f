<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,java.util.SortedMap,com.garderen.as.ui.common.widgets.IWidget,com.garderen.as.ui.common.widgets.TransformingWidget,org.apache.struts.util.ResponseUtils" %><%--
  An OTM object editor sheet (ObjectEditorSheet): the widgets of the object's attributes, in their order, each
  with its label (its head part, then its body), as the sheet's doInit put them in the request.
--%><%
	SortedMap widgets = (SortedMap) request.getAttribute("ui.common.widget.Widgets");
	if (widgets != null) {
%>
<table>
<%		for (Iterator it = widgets.values().iterator(); it.hasNext();) {
			TransformingWidget widget = (TransformingWidget) it.next(); %>
<tr><td><%= ResponseUtils.filter(widget.getAttributeDefinitionData().getDisplayName()) %></td><td><%= widget.getHeadHtml(request.getLocale()) %><%= widget.getBodyHtml(request.getLocale()) %></td></tr>
<%		} %>
</table>
<%	} %>
