<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.as.ui.spf.RequestParameters,com.garderen.vps.manifest.ManifestClipboard,com.garderen.vps.manifest.ManifestClipboardContainer,com.garderen.vps.manifest.ManifestClipboardServiceProvider" %><%--
  The clipboard page: the clipboard's console list (ManifestClipboardServiceProvider, its user object in "reqParams"), inside the form of its actions.
--%>
<%
	ManifestClipboard mc = (ManifestClipboard) ((RequestParameters) request.getAttribute("reqParams")).getUserObject();
	String spId = ManifestClipboardServiceProvider.class.getName();
	String spfLP = "/" + ManifestClipboardContainer.class.getName();
	String list = "/secure/console.jsp?spfSPId=" + spId + "&spfLP=" + spfLP;
%>
<html><head><title>Manifest clipboard</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<h1>Manifest clipboard</h1>
<p>File: <%= h(mc.getFile()) %></p>
<form method="post" action="<%= ctx %>/secure/deleteAssetFromClipboard.do">
<input type="hidden" name="spfSPId" value="<%= spId %>">
<input type="hidden" name="spfLP" value="<%= spfLP %>">
<jsp:include page="<%= list %>" flush="false"/>
<button type="submit">Delete</button>
<button type="submit" formaction="<%= ctx %>/secure/moveClipboardItem.do" name="moveAction" value="up">Move up</button>
<button type="submit" formaction="<%= ctx %>/secure/moveClipboardItem.do" name="moveAction" value="down">Move down</button>
<select name="mode"><option>import</option><option>delete</option></select>
<button type="submit" formaction="<%= ctx %>/secure/setModeToClipboard.do">Set action</button>
<button type="submit" formaction="<%= ctx %>/secure/groupManifest.do">Group</button>
<button type="submit" formaction="<%= ctx %>/secure/openManifest.do">Save manifest</button>
<button type="submit" formaction="<%= ctx %>/secure/generateVgnexportCommand.do">Export command</button>
<button type="submit" formaction="<%= ctx %>/configview/secure/openRelatedFolder.do">Open folder</button>
</form>
<form method="get" action="<%= ctx %>/secure/addAssetToClipboard.do">Type <input name="type" value="contentType"> <button type="submit">Add</button></form>
<p><a href="<%= ctx %>/secure/addMyContentToClipboard.do">Add from my content</a> |
<a href="<%= ctx %>/secure/loadManifest.do">Load manifest</a> |
<a href="<%= ctx %>/secure/appendManifestClipboard.do">Append manifest</a></p>
</body></html>
