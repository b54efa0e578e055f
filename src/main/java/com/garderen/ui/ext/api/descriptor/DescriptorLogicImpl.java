/*
 * Implements the descriptor lookups behind DescriptorAction. list turns each DescriptorPanel for
 * the current locale into a map of strings. get resolves a descriptor through getDescriptor and
 * converts it to a property map, falling back to an empty map for the content type. The string
 * overload of getDescriptor resolves the content type through ContentTypeLogic and hands off to
 * the ContentType overload, which chooses between a key attribute search and a load through the
 * managed object. ASException is wrapped into UIException with a message key.
 */
package com.garderen.ui.ext.api.descriptor;

import com.garderen.as.client.common.AsObjectMappingConstants;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.descriptor.DescriptorUtils;
import com.garderen.ui.api.PagingData;
import com.garderen.ui.api.QueryData;
import com.garderen.ui.api.logic.ContentTypeLogic;
import com.garderen.ui.api.logic.ManagedObjectLogic;
import com.garderen.ui.api.logic.management.AbstractVcmLogic;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * handles logic for {@link DescriptorAction}
 */
public class DescriptorLogicImpl extends AbstractVcmLogic implements DescriptorLogic {

    public static final String DESCRIPTOR_LOGIC = "descriptor";

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Map<String, Object>> list(QueryData queryData, PagingData pagingData) throws UIException {
        try {
            List<Map<String, Object>> ret = new ArrayList<Map<String, Object>>();
            // Panels are read through DescriptorPanel's per-locale cache, keyed by the locale of
            // this logic.
            List<DescriptorPanel> descriptorList = DescriptorPanel.getDescriptorPanelList(getLocale());
            for (DescriptorPanel descriptorPanel : descriptorList) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("objectTypeXmlName", descriptorPanel.getContentTypeXmlName());
                map.put("objectTypeId", descriptorPanel.getContentTypeId());
                map.put("name", descriptorPanel.getPanelName());
                map.put("javaClassName", descriptorPanel.getClassName());
                map.put("asObjectType", "Descriptor");
                map.put("describedType", descriptorPanel.getTypeName());
                // Missing property and attribute names become empty strings, so each entry carries
                // a string under both keys.
                String descriptorProperty = descriptorPanel.getPropertyName() == null ?
                        "" : descriptorPanel.getPropertyName();
                map.put("descriptorProperty", descriptorProperty);
                String descriptorAttribute = descriptorPanel.getAttributeName() == null ?
                        "" : descriptorPanel.getAttributeName();
                map.put("descriptorAttribute", descriptorAttribute);

                ret.add(map);
            }
            return ret;
        } catch (ASException e) {
            throw uiException("content.type.list.failure", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Object> get(String describedId, String descriptorAttribute, String descriptorProperty, String ctId) throws UIException {
        // getDescriptor yields null both when no descriptor is found and when describedId is not
        // 40 characters long, so both cases take the fallback below.
        ContentInstance ci = getDescriptor(describedId, descriptorAttribute, descriptorProperty, ctId);

        try {
            if (ci == null) {
                // return an empty property map if not found
                ContentTypeLogic ctLogic = (ContentTypeLogic) LogicFactory.getLogic(ContentTypeLogic.class, getRequest());
                // The type is looked up again here because getDescriptor does not return the
                // ContentType it resolved.
                ContentType ct = ctLogic.getByTypeId(ctId);
                return AsObjectMappingConstants.getEmptyPropertyMap(ct);
            }

            return AsObjectMappingConstants.convertToPropertyMap(ci);
        } catch (ASException e) {
            throw uiException("managed.object.find.failure", describedId, e);
        }
    }

    /**
     * Resolves the content type from its id, then delegates to the ContentType overload.
     */
    @Override
    public ContentInstance getDescriptor(String describedId, String descriptorAttribute, String descriptorProperty, String ctId) throws UIException {
        ContentTypeLogic ctLogic = (ContentTypeLogic) LogicFactory.getLogic(ContentTypeLogic.class, getRequest());
        ContentType ct = ctLogic.getByTypeId(ctId);

        return getDescriptor(describedId, descriptorAttribute, descriptorProperty, ct);
    }

    @Override
    public ContentInstance getDescriptor(String describedId, String descriptorAttribute, String descriptorProperty, ContentType ct) throws UIException {
        ContentInstance ci = null;

        try {
            // Only ids of exactly 40 characters are searched; a null id or any other length skips
            // all lookups and returns null.
            if (describedId != null && describedId.length() == 40) {
                // With neither attribute nor property given, the descriptor is found by matching
                // describedId against the content type's key attribute.
                if (StringUtil.isEmpty(descriptorAttribute) && StringUtil.isEmpty(descriptorProperty)) {
                    String keyAttrName = DescriptorUtils.getKeyAttributeName(ct);
                    ci = (ContentInstance) DescriptorUtils.findDescriptorByDescribedId(keyAttrName, describedId, ct, RequestParameters.getImmutableInstanceFullRelation());
                }
                else {
                    // The attribute name wins when both are set: attribute "a" with property "p"
                    // gives name "a" and isProperty false; the property is used only when the
                    // attribute is empty.
                    boolean isProperty = StringUtil.isEmpty(descriptorAttribute);
                    String name = isProperty ? descriptorProperty : descriptorAttribute;
                    ManagedObjectLogic moLogic = (ManagedObjectLogic) LogicFactory.getLogic(ManagedObjectLogic.class, getRequest());
                    // The described object is loaded first, and DescriptorUtils then loads the
                    // content instance from it by that name.
                    ManagedObject mo = moLogic.findByContentManagementId(describedId, false);
                    ci = DescriptorUtils.loadContentInstance(mo, name, isProperty, ct);
                }
            }

            return ci;
        } catch (ASException e) {
            throw uiException("managed.object.find.failure", describedId, e);
        }
    }

    @Override
    public boolean exists(String id) throws UIException {
        boolean ret = false;
        // Ids that are null or not 40 characters long are reported as absent without a lookup, the
        // same length rule getDescriptor applies.
        if (id == null || id.length() != 40) {
            return ret;
        }
        ManagedObjectLogic moLogic = (ManagedObjectLogic) LogicFactory.getLogic(ManagedObjectLogic.class, getRequest());

        // Any non-null managed object for the id counts as existing.
        if (moLogic.findByContentManagementId(id, false) != null) {
            ret = true;
        }

        return ret;
    }
}
