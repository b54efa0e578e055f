package com.garderen.ui.ext.editor.descriptor;

import com.garderen.as.client.common.AsObjectMappingConstants;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.ui.api.QueryData;
import com.garderen.ui.api.logic.ContentInstanceLogic;
import com.garderen.ui.api.logic.ContentTypeLogic;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.action.Method;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.ext.api.descriptor.DescriptorLogic;
import com.garderen.ui.util.StringUtil;
import com.garderen.ui.vcm.editor.ContentInstanceEditor;
import com.garderen.ui.vcm.widget.renderer.LayoutManager;

import java.util.Locale;
import java.util.Map;

/**
 * Implementation of an <code>Editor</code> to use to edit descriptor content
 * instances.
 * 
 * This editor assumes the logic module used is a
 * {@link DescriptorLogic}
 */
public class DescriptorEditor extends ContentInstanceEditor {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLoadAuthorized(Request request) throws UIException {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSaveAuthorized(Request request) throws UIException {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void load(String id, Request request, Method method, Map<String, Object> data,
            boolean readOnly) throws UIException {
        String describedId = request.getAttribute("describedId");
        String descriptorAttribute = request.getAttribute("descriptorAttribute");
        String descriptorProperty = request.getAttribute("descriptorProperty");
        String otId = request.getAttribute(".vui.editor.type.id");
        // load the descriptor

        DescriptorLogic dLogic = (DescriptorLogic) LogicFactory.getLogic(DescriptorLogic.class,
                request);
        ContentInstance ci = dLogic.getDescriptor(describedId,
                descriptorAttribute, descriptorProperty, otId);
        if (ci == null) {
            super.load(id, request, method, data, readOnly);
            return;
        }
        try { // load the descriptor item
            // and send it to the page
            Map<String, Object> item;
            if (StringUtil.isEmpty(descriptorAttribute) && StringUtil.isEmpty(descriptorProperty)) {
                ContentInstanceLogic ciLogic = (ContentInstanceLogic) LogicFactory.getLogic(
                        ContentInstanceLogic.class, request);
                item = ciLogic.load(ci.getContentManagementId().getId(),
                        QueryData.LoadType.FULL, false);
            } else {
                item = AsObjectMappingConstants.convertToPropertyMap(ci);
            }

            preLoadFilter("ContentInstance",request, data);
            setEditorObject(item);
            String groupName = request.getAttribute(".vui.editor.group");
            ContentTypeLogic ctLogic = (ContentTypeLogic) LogicFactory.getLogic(
                    ContentTypeLogic.class, request);
            ContentType ct = ctLogic.getByTypeId(otId);

            ObjectTypeData otData = ct.getData();
            // collect all layout widgets belonging to stateful and non-stateful
            // groups for given objectType
            String walkedName = walkGroups(request.getLocale(), groupName, otData, data);
            // heuristic to determine if layout should be performed.
            // we only want to do this under the conditions set below,
            // all the rest of the time widget layout generation is not
            // necessary and should be bypassed.
            if (isDoLayout(groupName, walkedName)) {
                LayoutManager.setupWidgets(otData.getTopRelation(), walkedName, ci,
                        false, data, readOnly, request);
            }
            data.put("displayName", otData.getDisplayName());
            data.put("objectTypeId", otId);
            // set the content instance as data
            data.put("item", item);
            postLoadFilter("ContentInstance",request, data);
        } catch (ASException e) {
            throw uiException(request.getLocale(), "editor.load.failure", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void save(String id, Request request, Method method, Map<String, Object> data)
            throws UIException {
        Locale locale = request.getLocale();

        try {
            ContentInstance ci = getNewContentInstance(request, getCloneMode(request));
            ContentType contentType = (ContentType) ci.getObjectType();

            setEditorObject(ci);

            // Allow calling component to do miscellaneous work.
            prepareObject(request, method, data);

            // Allow widgets to validate and set their value(s)
            setAttributeValues(ci, contentType, request);
            preSaveFilter("ContentInstance",request, data);
           // Check that all required fields have been populated
            checkRequiredAttributes(ci, request);
           // Check that min/max relations have been met
            checkMinMaxRelations(ci, contentType.getData().getTopRelation(),request);

            postSaveFilter("ContentInstance",request, data);
            
            data.put("item", AsObjectMappingConstants.convertToPropertyMap(ci));
            data.put("descriptorData",ci.toXML());

        } catch (ASException e) {
            throw uiException(locale, "editor.save.failure", e);
        }
    }
}
