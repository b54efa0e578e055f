<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.as.ui.cm.ctm.shared.widgets.VCMFileWidget,com.garderen.as.ui.cm.ctm.shared.widgets.VCMSelectWidget,com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget,com.garderen.as.ui.common.property.PropertyUtils,com.garderen.vps.images.widgets.imageresizer.ImageResizerWidget" %><%@ taglib uri="/WEB-INF/otm.tld" prefix="otm" %>
<%
	// The attribute's widget editor: the state manager keeps its values under the page key.
	String pageKey = request.getParameter("pageKey");
	VCMWidget widget = (VCMWidget) PropertyUtils.getAttribute(request, pageKey, "SelectedWidget");
	// As the host's widget editor does, the shown widget's page service edits it on apply and ok.
	PropertyUtils.setAttribute(request, pageKey, "WidgetServiceObject", widget.getWidgetPageService());
%>
<html><head><title>Widget</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<p>Attribute <%= h(PropertyUtils.getAttribute(request, pageKey, "AttributeName")) %> (<%= h(PropertyUtils.getAttribute(request, pageKey, "AttributeDataType")) %>)</p>
<pre><%= h(widget.toXML()) %></pre>
<form method="post" action="<%= ctx %>/secure/cmaWidget.do">
<script type="text/javascript">function WidgetList_OnChange() { document.getElementById('swap').click(); }</script>
<input type="hidden" name="pageKey" value="<%= h(pageKey) %>">
Widget <otm:widgetList/>
<% if (widget instanceof VCMSelectWidget) { %><p>Content type id <input name="_ContentTypeId"> Project path <input name="_ProjectPath"></p><% } %>
<% if (widget instanceof VCMFileWidget) { %><p>Extension <input name="_Extension"> Project path <input name="_ProjectPath"></p><% } %>
<% if (widget instanceof ImageResizerWidget) { ImageResizerWidget resizer = (ImageResizerWidget) widget; %><p>Width <input name="_Width" value="<%= h(resizer.getWidth()) %>"> Height <input name="_Height" value="<%= h(resizer.getHeight()) %>"> Master attribute <input name="_Attribute" value="<%= h(resizer.getAttribute()) %>"></p><% } %>
<button type="submit" id="swap" name="subCmd" value="swap" style="display:none">Change</button>
<button type="submit" name="subCmd" value="apply">Apply</button>
<button type="submit" name="subCmd" value="ok">OK</button>
<button type="submit" name="subCmd" value="cancel">Cancel</button>
</form>
</body></html>
