/*
 * Looks up either the current value or the attribute definition of the attribute being edited,
 * using a widget context map. Both methods follow the same path, and each returns null when the
 * map holds no request under CONTEXT_REQUEST. If the context holds a TransformingWidget, the
 * answer comes from that widget and from the property page's content instance. Otherwise the
 * content item is fetched by the id in the request's editor parameter, and the attribute is named
 * by CONTEXT_ATTRIB_NAME.
 */
package com.garderen.vps.widgets.cce.referencedata;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.util.GUID;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ReferenceDataUtils {

    /**
     * Returns null when the request is missing, when the editor id is not a valid GUID, when no
     * item is found, or when no attribute name is given.
     */
    public static Object getAttributeValueFromContextMap(Map context) throws ApplicationException {
        Object ret = null;
        try {
            HttpServletRequest request = (HttpServletRequest) context.get("CONTEXT_REQUEST");
            if (request != null) {
                Object ctxTransformingWidget = context.get("CONTEXT_TRANSFORMING_WIDGET");
                // isInstance is false for null, so a missing widget entry also sends control to
                // the request-parameter branch.
                if (TransformingWidget.class.isInstance(ctxTransformingWidget)) {
                    TransformingWidget tw = (TransformingWidget) ctxTransformingWidget;
                    String attrName = tw.getAttributeDefinitionData().getName();

                    PropertyPage page = PropertyUtils.getPropertyPage(request);
                    // The value is read from the content instance held by the current property
                    // page, under the attribute name from the widget's definition.
                    ManagedObject mo = (ManagedObject) page.getAttribute("vignette.coe.ContentInstance");

                    ret = mo.getAttributeValue(attrName);
                }
                else {
                    String id = request.getParameter(".vui.editor.id");
                    if (GUID.isValid(id)) {
                        ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id), RequestParameters.getImmutableInstanceTopRelationOnly());
                        if (mo != null) {
                            String attrName = (String) context.get("CONTEXT_ATTRIB_NAME");
                            if (attrName != null) {
                                ret = mo.getAttributeValue(attrName);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception raised during the lookup, checked or runtime, leaves this method as an
            // ApplicationException.
            throw ApplicationException.getOne(ReferenceDataUtils.class, e);
        }
        return ret;
    }

    /**
     * Mirrors getAttributeValueFromContextMap but returns the attribute definition instead of the
     * value, with the same null cases.
     */
    public static AttributeDefinitionData getAttributeDefinitionFromContextMap(Map context) throws ApplicationException {
        AttributeDefinitionData ret = null;
        try {
            HttpServletRequest request = (HttpServletRequest) context.get("CONTEXT_REQUEST");
            if (request != null) {
                Object ctxTransformingWidget = context.get("CONTEXT_TRANSFORMING_WIDGET");
                if (TransformingWidget.class.isInstance(ctxTransformingWidget)) {
                    TransformingWidget tw = (TransformingWidget) ctxTransformingWidget;
                    ret = tw.getAttributeDefinitionData();
                }
                else {
                    String id = request.getParameter(".vui.editor.id");
                    if (GUID.isValid(id)) {
                        ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id), RequestParameters.getImmutableInstanceTopRelationOnly());
                        if (mo != null) {
                            String attrName = (String) context.get("CONTEXT_ATTRIB_NAME");
                            if (attrName != null) {
                                // Without a widget, the definition comes from the item's object
                                // type and is looked up by attribute name.
                                ret = mo.getObjectType().getData().getAttributeDefinition(attrName);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            throw ApplicationException.getOne(ReferenceDataUtils.class, e);
        }
        return ret;
    }

}
