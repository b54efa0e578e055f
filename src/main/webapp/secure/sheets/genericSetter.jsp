<%@ page contentType="text/html; charset=UTF-8" %><%-- The bulk update sheet (GenericSetterSheet): the fields of its type, then the items it sets (the GenericSetterServiceProvider list, its user object in "reqParams"); with none checked, it sets them all. --%>
<jsp:include page="/secure/otm/objectEditor.jsp" flush="false"/>
<jsp:include page="/secure/console.jsp?spfSPId=com.garderen.vps.bulkupdate.serviceprovider.genericsetter.GenericSetterServiceProvider&spfLP=/GenericSetterContainer" flush="false"/>
