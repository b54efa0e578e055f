<%@ page contentType="text/html; charset=UTF-8" %><%-- Stand-in for the CMS host: the content editor driver (ContentEditorDriver); a link page it opened reports its link definition to ldfCallback, which pastes the link that buildLink builds into the definition's field. --%><%= com.garderen.as.ui.console.driver.ContentEditorDriver.render(request) %>
<script type="text/javascript">
function ldfCallback(id, cmd, isNew, mask, args, xml) {
	var r = new XMLHttpRequest();
	r.open('POST', '<%= request.getContextPath() %>/secure/buildLink.do', false);
	r.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	r.send('xml=' + encodeURIComponent(xml));
	var answer = JSON.parse(r.responseText), field = document.getElementsByName(answer.field)[0];
	if (answer.error) { alert(answer.error); } else if (field) { field.value += answer.link; }
}
</script>
