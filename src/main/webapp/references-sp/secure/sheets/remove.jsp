<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.as.client.common.ref.ManagedObjectVCMRef,com.garderen.as.client.javabean.ManagedObject" %><%-- The associations sheet's remove link (SimpleReferencesSheet): removes the item it names. --%>
<% ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(request.getParameter("spfAId")));
	String name = mo.getName();
	mo.remove(); %>
<p>Removed: <%= org.apache.struts.util.ResponseUtils.filter(name) %></p>
