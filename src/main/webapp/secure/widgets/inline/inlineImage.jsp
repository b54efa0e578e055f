<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.widgets.inline.struts.InlineImageForm,com.garderen.widgets.inline.struts.InlineTagLogic" %>
<% InlineImageForm f = (InlineImageForm) request.getAttribute("inlineImageForm"); %>
<html><head><title>Image</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<form method="post" action="<%= ctx %>/secure/inlineImage.do">
<input type="hidden" name="coeFieldName" value="<%= h(f.getCoeFieldName()) %>">
<input type="hidden" name="builderClass" value="<%= h(f.getBuilderClass()) %>">
<input type="hidden" name="tagValue" value="<%= h(f.getTagValue()) %>">
<input type="hidden" name="destCIFieldJsp" value="<%= h(f.getDestCIFieldJsp()) %>">
Source <select name="sourceType">
<% for (int i = 0; i < f.getImgTagSourceTypes().length; i++) { %>
<option value="<%= h(f.getImgTagSourceTypes()[i]) %>"<%= f.getImgTagSourceTypes()[i].equals(f.getSourceType()) ? " selected" : "" %>><%= h(f.getImgTagSourceLabels()[i]) %></option>
<% } %>
</select><br>
Static file <input name="staticFile" size="42" value="<%= h(f.getStaticFile()) %>"> <%= h(f.getStaticFileDisplay()) %><br>
Content item <input name="contentItem" size="42" value="<%= h(f.getContentItem()) %>"> <%= h(f.getContentItemDisplay()) %><br>
Alt text <input name="altText" size="60" value="<%= h(f.getAltText()) %>"><br>
<% out.flush(); new InlineTagLogic().includeDestCIFieldJsp(pageContext, f); %>
<button type="submit" name="createTag" value="   Ok   ">OK</button>
<button type="submit" name="createTag" value="Reload">Reload</button>
</form>
</body></html>
