<%@ page contentType="text/html; charset=UTF-8" %><%-- The associations sheet (SimpleReferencesSheet): the list it built as HTML. --%>
<%= request.getAttribute("associationsHtml") %>
