<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,com.garderen.as.client.common.AttributeDefinitionData,com.garderen.as.client.javabean.ContentInstance,com.garderen.as.client.javabean.ContentType,com.garderen.as.ui.cm.multicoe.MultiCOEUtils,com.garderen.as.ui.cm.multicoe.userobject.*,com.garderen.as.ui.common.property.PropertyPage,com.garderen.as.ui.common.property.PropertyUtils,com.garderen.as.ui.spf.RequestParameters,org.apache.struts.util.ResponseUtils" %><%--
  The list view of a multi-item sheet (the page's shown sheet): its rows as the console list of the provider that
  "spfSPId" names, then a row editor for each row and the forms that create, append and remove rows.
--%><%
	PropertyPage pp = PropertyUtils.getPropertyPage(request);
	MultiCOEUserObject uo = null;
	MultiCOEUserObject[] userObjects = MultiCOEUtils.getMultiCOEUserObjects(pp);
	for (int i = 0; i < userObjects.length; i++) {
		if (userObjects[i] != null && pp.getSelectedSheet().getTitle().equals(userObjects[i].getSheetName())) {
			uo = userObjects[i];
		}
	}
	if (uo != null) {
		RequestParameters rp = new RequestParameters();
		rp.setLocale(request.getLocale());
		rp.setUserObject(uo);
		request.setAttribute("reqParams", rp);
%>
<input type="hidden" name="multicoeAction" value="">
<input type="hidden" name="assetId" value="">
<script type="text/javascript">function multicoe(action, id) { var f = document.forms[0]; f.multicoeAction.value = action; f.assetId.value = id; f.submit(); }</script>
<jsp:include page="/secure/console.jsp"><jsp:param name="spfLP" value="/rows"/></jsp:include>
<table border="1">
<%		for (Iterator it = uo.getAssetIdList().iterator(); it.hasNext();) {
			String key = (String) it.next();
			ContentInstance ci = ((MultiCOEAsset) uo.getAssetMap().get(key)).getContentInstance(); %>
<tr><td><%= ResponseUtils.filter(key) %></td><td>
<%			AttributeDefinitionData[] attrDefs = ci == null ? new AttributeDefinitionData[0] : ci.getObjectType().getData().getTopRelation().getAttributeDefinition();
			for (int i = 0; i < attrDefs.length; i++) {
				Object value = ci.getAttributeValue(attrDefs[i].getName()); %>
<%= ResponseUtils.filter(attrDefs[i].getName()) %> <input name="row.<%= ResponseUtils.filter(key + "." + attrDefs[i].getName()) %>" value="<%= value == null ? "" : ResponseUtils.filter(String.valueOf(value)) %>">
<%			} %>
</td><td><button type="button" onclick="multicoe('remove', '<%= ResponseUtils.filter(key) %>')">Remove</button></td></tr>
<%		} %>
</table>
<%		if (uo.isAllowCreate()) { %>
<p><select name="contentTypeId">
<%			Iterator types = uo.isAllContentTypes() ? ContentType.findAll().asList().iterator() : uo.getContentTypeMap().values().iterator();
			while (types.hasNext()) {
				Object type = types.next();
				ContentType ct = type instanceof MultiCOEContentType ? ((MultiCOEContentType) type).getContentType() : (ContentType) type; %>
<option value="<%= ct.getContentManagementId().getId() %>"><%= ResponseUtils.filter(ct.getData().getDisplayName()) %></option>
<%			} %>
</select>
<%			MultiCOEContentType first = uo.getFirstMultiCOEContentType();
			if (first != null && first.getSelectionAttrName() != null) { %>
<select name="selectedAttrValue">
<%				for (Iterator it = first.getSelectionElements().values().iterator(); it.hasNext();) {
					MultiCOESelectionElement element = (MultiCOESelectionElement) it.next(); %>
<option value="<%= ResponseUtils.filter(element.getValue()) %>"><%= ResponseUtils.filter(element.getLabel()) %></option>
<%				} %>
</select>
<%			} %>
<button type="button" onclick="multicoe('create', '')">Create</button></p>
<%		}
		if (uo.isAllowAppend()) { %>
<p><input name="appendId" value=""> <button type="button" onclick="multicoe('append', document.forms[0].appendId.value)">Append</button></p>
<%		}
	} %>
