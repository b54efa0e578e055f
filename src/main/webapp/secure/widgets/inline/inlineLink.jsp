<%@ page contentType="text/html; charset=UTF-8" import="org.apache.struts.action.ActionMapping,com.garderen.widgets.inline.struts.InlineLinkForm,com.garderen.widgets.inline.struts.InlineTagLogic,com.garderen.widgets.inline.struts.TeaserAction,com.garderen.widgets.inline.struts.TeaserForm" %>
<%!
	// A choice of values shown by their labels, the given one selected.
	static String select(String name, Object[] values, Object[] labels, String selected) {
		StringBuffer sb = new StringBuffer("<select name=\"" + name + "\">");
		for (int i = 0; i < values.length; i++) {
			sb.append("<option value=\"").append(h(values[i])).append("\"").append(values[i].equals(selected) ? " selected" : "");
			sb.append(">").append(h(labels[i])).append("</option>");
		}
		return sb.append("</select>").toString();
	}
%>
<%
	// The link or teaser popup: the action's own form, posted back to the same action.
	ActionMapping mapping = (ActionMapping) request.getAttribute(org.apache.struts.Globals.MAPPING_KEY);
	InlineLinkForm f = (InlineLinkForm) request.getAttribute(mapping.getAttribute());
%>
<html><head><title>Link</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<form method="post" action="<%= ctx + mapping.getPath() %>.do">
<input type="hidden" name="coeFieldName" value="<%= h(f.getCoeFieldName()) %>">
<input type="hidden" name="builderClass" value="<%= h(f.getBuilderClass()) %>">
<input type="hidden" name="tagValue" value="<%= h(f.getTagValue()) %>">
<input type="hidden" name="destCIFieldJsp" value="<%= h(f.getDestCIFieldJsp()) %>">
<input type="hidden" name="contentFormatHelperClass" value="<%= h(f.getContentFormatHelperClass()) %>">
Link type <%= select("linkType", f.getLinkTypes(), f.getLinkTypes(), f.getLinkType()) %><br>
Link text <input name="linkText" size="60" value="<%= h(f.getLinkText()) %>"><br>
External URL <input name="externalURL" size="60" value="<%= h(f.getExternalURL()) %>"><br>
Content item <input name="contentItem" size="42" value="<%= h(f.getContentItem()) %>"> <%= h(f.getContentItemDisplay()) %><br>
Channel <input name="channel" size="42" value="<%= h(f.getChannel()) %>"> <%= h(f.getChannelDisplay()) %><br>
Static file <input name="staticFile" size="42" value="<%= h(f.getStaticFile()) %>"> <input name="staticFileDisplay" size="60" value="<%= h(f.getStaticFileDisplay()) %>"><br>
Content channel <%= select("contentChannel", f.getContentChannelGUIDs().toArray(), f.getContentChannelNames().toArray(), f.getContentChannel()) %><br>
Context channel <%= select("contextChannelOption", f.getContextChannelOptionValues(), f.getContextChannelOptionLabels(), f.getContextChannelOption()) %><br>
Content format <%= select("contentFormatName", f.getContentFormatValues().toArray(), f.getContentFormatNames().toArray(), f.getContentFormatName()) %><br>
<input type="checkbox" name="newWindow" value="true"<%= f.getNewWindow() ? " checked" : "" %>> New window
<input name="windowWidth" size="5" value="<%= f.getWindowWidth() %>"> x <input name="windowHeight" size="5" value="<%= f.getWindowHeight() %>"><br>
<% if (mapping.getType().equals(TeaserAction.class.getName())) {
	TeaserForm t = (TeaserForm) f; %>
Teaser image <input name="teaserImage" size="42" value="<%= h(t.getTeaserImage()) %>"> <input name="teaserImagePath" size="60" value="<%= h(t.getTeaserImagePath()) %>"><br>
Size <input name="teaserImageWidth" size="5" value="<%= h(t.getTeaserImageWidth()) %>"> x <input name="teaserImageHeight" size="5" value="<%= h(t.getTeaserImageHeight()) %>">
Alt text <input name="teaserImageAltText" value="<%= h(t.getTeaserImageAltText()) %>"><br>
<% } %>
<% out.flush(); new InlineTagLogic().includeDestCIFieldJsp(pageContext, f); %>
<button type="submit" name="createTag" value="   Ok   ">OK</button>
<button type="submit" name="createTag" value="Reload">Reload</button>
</form>
</body></html>
