<%@ page contentType="text/html; charset=UTF-8" %>
<%
	// The built link (builtTag) or image (imageTag), pasted into the editor field that opened the popup.
	Object tag = request.getAttribute("builtTag") != null ? request.getAttribute("builtTag") : request.getAttribute("imageTag");
%>
<html><head><title>Paste</title></head><body>
<%@ include file="/WEB-INF/common.jspf" %>
<textarea id="tag" rows="5" cols="80"><%= h(tag) %></textarea>
<script type="text/javascript">
if (window.opener) {
	var field = window.opener.document.getElementsByName('<%= h(request.getAttribute("coeFieldName")) %>')[0];
	if (field) {
		field.value = field.value + document.getElementById('tag').value;
		window.close();
	}
}
</script>
</body></html>
