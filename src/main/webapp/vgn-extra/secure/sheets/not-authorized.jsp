<%@ page contentType="text/html; charset=UTF-8" %><%-- The item viewer's sheet for users other than the admin user (SecurityManagerCommand). --%>
<p>You are not authorized to see this item.</p>
