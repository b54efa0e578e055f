<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.vps.images.utils.struts.form.ImageResizerForm" %>
<% ImageResizerForm f = (ImageResizerForm) request.getAttribute("IMAGE_RESIZER_FORM"); %>
<html><head><title>Resize image</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<p><%= h(f.getOriginalName()) %>: <%= h(f.getOriginalWidth()) %> x <%= h(f.getOriginalHeight()) %></p>
<form method="post" action="<%= ctx %>/secure/imageResize.do">
<input type="hidden" name="masterFileId" value="<%= h(f.getMasterFileId()) %>">
<input type="hidden" name="originalName" value="<%= h(f.getOriginalName()) %>">
<input type="hidden" name="originalWidth" value="<%= h(f.getOriginalWidth()) %>">
<input type="hidden" name="originalHeight" value="<%= h(f.getOriginalHeight()) %>">
<input type="hidden" name="spfMask" value="<%= h(f.getSpfMask()) %>">
<input type="hidden" name="vgnSessionVar" value="<%= h(f.getVgnSessionVar()) %>">
Width <input name="width" value="<%= h(f.getWidth()) %>"> Height <input name="height" value="<%= h(f.getHeight()) %>"><br>
New file name <input name="imgName" size="60" value="<%= h(f.getImgName()) %>"><br>
Placement path <input name="targetPlacementPath" size="60" value="<%= h(f.getTargetPlacementPath()) %>"><br>
Project <input name="targetProjectPath" size="60" value="<%= h(f.getTargetProjectPath()) %>"><br>
<button type="submit">Resize</button>
</form>
</body></html>
