// Stand-in for the CMS host: the new-console content instance editor: loads an instance (a new one of the requested type when the id names none) with its widget layout, and saves the posted attribute values (named ".<relation>.<attribute>") after the required and relation count checks.
package com.garderen.ui.vcm.editor;

import com.garderen.as.client.common.AsObjectMappingConstants;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ui.api.util.AttributeUtil;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.action.Method;
import com.garderen.ui.core.editor.AbstractEditor;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.vcm.widget.renderer.LayoutManager;
import com.garderen.ui.vcm.widget.transformer.WidgetTransformerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContentInstanceEditor extends AbstractEditor {
	public void load(String id, Request request, Method method, Map<String, Object> data, boolean readOnly) throws UIException {
		try {
			ContentInstance ci = instance(id, request, false);
			Map<String, Object> item = AsObjectMappingConstants.convertToPropertyMap(ci);
			preLoadFilter("ContentInstance", request, data);
			setEditorObject(item);
			ObjectTypeData otData = ci.getObjectType().getData();
			String groupName = request.getAttribute(".vui.editor.group");
			String walkedName = walkGroups(request.getLocale(), groupName, otData, data);
			if (isDoLayout(groupName, walkedName)) {
				LayoutManager.setupWidgets(otData.getTopRelation(), walkedName, ci, false, data, readOnly, request);
			}
			data.put("item", item);
			postLoadFilter("ContentInstance", request, data);
		} catch (ASException e) {
			throw uiException(request.getLocale(), "editor.load.failure", e);
		}
	}

	public void save(String id, Request request, Method method, Map<String, Object> data) throws UIException {
		try {
			ContentInstance ci = getNewContentInstance(request, getCloneMode(request));
			ContentType ct = (ContentType) ci.getObjectType();
			setEditorObject(ci);
			prepareObject(request, method, data);
			setAttributeValues(ci, ct, request);
			preSaveFilter("ContentInstance", request, data);
			checkRequiredAttributes(ci, request);
			checkMinMaxRelations(ci, ct.getData().getTopRelation(), request);
			ci.commit();
			postSaveFilter("ContentInstance", request, data);
			data.put("item", AsObjectMappingConstants.convertToPropertyMap(ci));
		} catch (ASException e) {
			throw uiException(request.getLocale(), "editor.save.failure", e);
		}
	}

	/** The instance named by attribute id (a copy of it in clone mode), else a new one of type .vui.editor.type.id. */
	protected ContentInstance getNewContentInstance(Request request, boolean cloneMode) throws UIException {
		try {
			return instance(request.getAttribute("id"), request, cloneMode);
		} catch (ASException e) {
			throw uiException(request.getLocale(), "editor.load.failure", e);
		}
	}

	private ContentInstance instance(String id, Request request, boolean cloneMode) throws ASException {
		ManagedObject mo = id == null || id.length() != 40 ? null : ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
		if (mo != null && !cloneMode) {
			return (ContentInstance) mo;
		}
		ContentType ct = (ContentType) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(
				mo != null ? mo.getObjectType().getContentManagementId().getId() : request.getAttribute(".vui.editor.type.id")));
		ContentInstance ci = (ContentInstance) ct.newInstance();
		if (mo != null) {
			for (AttributeDefinitionData add : ct.getData().getTopRelation().getAttributeDefinition()) {
				ci.setAttributeValue(add.getName(), mo.getAttributeValue(add.getName()));
			}
		}
		return ci;
	}

	protected boolean getCloneMode(Request request) {
		return "true".equals(request.getAttribute("clone"));
	}

	/** Hook for editors to prepare the object before the values are set. */
	protected void prepareObject(Request request, Method method, Map<String, Object> data) throws UIException {
	}

	protected void setAttributeValues(ContentInstance ci, ContentType ct, Request request) throws UIException, ASException {
		RelationData top = ct.getData().getTopRelation();
		for (AttributeDefinitionData add : top.getAttributeDefinition()) {
			String name = "." + AttributeUtil.getFQId(add, top);
			if (request.hasAttribute(name)) {
				ci.setAttributeValue(add.getName(), WidgetTransformerFactory.getTransformer(add.getWidgetName(), ct.getData().getName(), name)
						.transform(request.getAttribute(name), add, request, ci, ci));
			}
		}
	}

	protected void checkRequiredAttributes(ContentInstance ci, Request request) throws UIException {
		try {
			for (AttributeDefinitionData add : ci.getObjectType().getData().getTopRelation().getAttributeDefinition()) {
				Object value = ci.getAttributeValue(add.getName());
				if (add.getRequired() && (value == null || "".equals(value))) {
					throw uiException(request.getLocale(), "editor.required.attribute " + add.getName(), null);
				}
			}
		} catch (ASException e) {
			throw uiException(request.getLocale(), "editor.save.failure", e);
		}
	}

	/** Each child relation must hold between its minimum and maximum rows (a maximum below 1 sets no bound). */
	protected void checkMinMaxRelations(ContentInstance ci, RelationData relation, Request request) throws UIException {
		try {
			for (RelationData child : relation.getChildren() == null ? new RelationData[0] : relation.getChildren()) {
				AttributedObject[] rows = ci.getRelations(child.getName());
				int n = rows == null ? 0 : rows.length;
				if (n < child.getMinimum() || (child.getMaximum() > 0 && n > child.getMaximum())) {
					throw uiException(request.getLocale(), "editor.relation.count " + child.getName(), null);
				}
			}
		} catch (ASException e) {
			throw uiException(request.getLocale(), "editor.save.failure", e);
		}
	}

	/** Puts the type's widget groups in data as groups; returns the requested group when the type has it, else its first one (null when it has none). */
	protected String walkGroups(Locale locale, String groupName, ObjectTypeData otData, Map<String, Object> data) {
		List<String> groups = new ArrayList<String>();
		for (AttributeDefinitionData add : otData.getAllAttributeDefinitions()) {
			if (add.getGroupName() != null && !groups.contains(add.getGroupName())) {
				groups.add(add.getGroupName());
			}
		}
		data.put("groups", groups);
		return groups.contains(groupName) ? groupName : groups.isEmpty() ? null : groups.get(0);
	}

	/** Lay out when no group was asked for (all attributes, or the first group) or the type has the one asked for. */
	protected boolean isDoLayout(String groupName, String walkedName) {
		return groupName == null || groupName.equals(walkedName);
	}
}
