<%@ page contentType="text/html; charset=UTF-8" import="com.garderen.as.client.common.ref.ManagedObjectVCMRef,com.garderen.as.client.javabean.ManagedObject" %><%-- The associations sheet's approve link (SimpleReferencesSheet): approves the object it names. --%>
<% ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(request.getParameter("spfAId")));
	mo.setStatus("approved");
	mo.commit(); %>
<p>Approved: <%= org.apache.struts.util.ResponseUtils.filter(mo.getName()) %></p>
