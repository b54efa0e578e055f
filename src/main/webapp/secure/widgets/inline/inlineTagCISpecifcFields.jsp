<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.widgets.inline.InlineTagAttribute" %>
<%
	// The fields of the destination content item that the tag carries.
	InlineTagAttribute[] attrs = (InlineTagAttribute[]) request.getAttribute("inline.destCIFields.array");
	StringBuffer names = new StringBuffer();
	for (int i = 0; i < attrs.length; i++) {
		String name = (String) attrs[i].getProperty(InlineTagAttribute.PROPERTY_NAME);
		Object label = attrs[i].getProperty(InlineTagAttribute.PROPERTY_LABEL);
		Object value = attrs[i].getProperty(InlineTagAttribute.PROPERTY_VALUE);
		names.append(i > 0 ? "," : "").append(name);
%>
<%= org.apache.struts.util.ResponseUtils.filter(String.valueOf(label != null ? label : name)) %> <input name="<%= org.apache.struts.util.ResponseUtils.filter(name) %>" value="<%= value == null ? "" : org.apache.struts.util.ResponseUtils.filter(value.toString()) %>"><br>
<% } %>
<input type="hidden" name="destinationContentItemFieldNames" value="<%= org.apache.struts.util.ResponseUtils.filter(names.toString()) %>">
