package com.garderen.ui.ext.editor.descriptor;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.descriptor.IDescriptorContentInstance;
import com.garderen.logging.context.ContextLogger;
import com.garderen.ui.api.logic.ContentTypeLogic;
import com.garderen.ui.api.util.AttributeUtil;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.editor.Filter;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.ext.api.descriptor.DescriptorLogic;
import com.garderen.ui.vcm.widget.transformer.Transformer;
import com.garderen.ui.vcm.widget.transformer.WidgetTransformerFactory;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Level;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filter implementation to handle saving Descriptors for other objects with
 * attribute editor information.
 * 
 * On post save, the request attribute descriptorFilter is read as a JSON object
 * whose keys are descriptor Content Type names and whose values hold the
 * attribute data. For each type the existing descriptor is loaded or a new one
 * is created, its attributes are set and commit is called on it.
 */
public class DescriptorFilter implements Filter {

    /**
     * Base context for logging.
     */
    private static final String BASE_CONTEXT = "vui.core.editor";

    /**
     * Package name containing resource bundles.
     */
    static final String EDITOR_RESOURCE = "com.garderen.ui.vcm.l10n.EditorResource";

    protected final ContextLogger log = ContextLogger.getLogger(this.getClass());

    protected String getLoggingContext() {
        return BASE_CONTEXT;
    }

    protected String getResourceBaseName() {
        return EDITOR_RESOURCE;
    }

    protected UIException uiException(Locale locale, String key, Throwable throwable) {
        return UIException.create(getResourceBaseName(), locale, key, throwable);
    }

    /**
     * {@inheritDoc}
     */
    public boolean supports(String type) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void preLoad(Request request, Map<String, Object> data) throws UIException {
        // no op
    }

    /**
     * {@inheritDoc}
     */
    public Object postLoad(Object object, Request request, Map<String, Object> data)
            throws UIException {
        return object;
    }

    /**
     * {@inheritDoc}
     */
    public Object preSave(Object object, Request request, Map<String, Object> data)
            throws UIException {
        return object;
    }

    /**
     * {@inheritDoc}
     */
    public Object postSave(Object object, Request request, Map<String, Object> data)
            throws UIException {
        // On post save, we will save the information from the descriptor
        String dFilterData = request.getAttribute("descriptorFilter");
        if (dFilterData != null) {
            // Need to get the described Object Id if we want to save this
            String id = null;
            if (object != null && object instanceof ManagedObject) {
                ManagedObject describedObject = (ManagedObject) object;
                ManagedObjectVCMRef doRef = describedObject.getContentManagementId();
                id = (doRef != null) ? doRef.getId() : null;
            } else {
                // Not a ManagedObject... check the request Id
                id = request.getAttribute("id");
            }
            try {
                if (id != null) {
                    JSONObject jsonObject = new JSONObject(dFilterData);
                    // Once we have the ID and the data, we need to save
                    Iterator<?> iter = jsonObject.keys();
                    // to first get the contentInstance we need to be
                    while (iter.hasNext()) {
                        String ctName = (String) iter.next();
                        ContentTypeLogic ctLogic = (ContentTypeLogic) LogicFactory.getLogic(
                                ContentTypeLogic.class, request);
                        ContentType ct = ctLogic.getByName(ctName);
                        if (ct != null) {
                            // get the descriptor CI - either load or create
                            // based on if one already exists
                            DescriptorLogic dLogic = (DescriptorLogic) LogicFactory.getLogic(
                                    DescriptorLogic.class, request);
                            IDescriptorContentInstance ci = (IDescriptorContentInstance) dLogic
                                    .getDescriptor(id, null, null, ct);
                            if (ci == null) {
                                // Need to create a new one
                                ci = (IDescriptorContentInstance) ct.newInstance();
                            }

                            // Need to Set up the key attribute
                            JSONObject dData = (JSONObject) jsonObject.get(ctName);

                            // Prefix attributes with . and type name
                            // and add key attribute with id (.<type>.<keyAttr>,
                            // id)
                            dData.put("." + ctName + "." + ci.getKeyAttributeName(), id);
                            // Set up the request data...
                            Iterator<String> dataKeys = (Iterator<String>) dData.keys();
                            while (dataKeys.hasNext()) {
                                String key = dataKeys.next();
                                String value = dData.getString(key);
                                request.setAttribute(key, value);
                            }
                            // Set up the attributes
                            setAttributeValues((ContentInstance) ci, ct, request);
                            // Make sure a logical path is set!
                            ((ContentInstance) ci).setLogicalPath(ct.getData()
                                    .getDefaultLogicalPath());
                            ((ContentInstance) ci).commit();
                        }
                    }

                }
            } catch (JSONException e) {
                throw uiException(request.getLocale(), "editor.content.failure", e);
            } catch (ASException e) {
                throw uiException(request.getLocale(), "editor.content.failure", e);
            }
        }

        return object;
    }

    /**
     * Method to set descriptor attribute values from the request.
     * 
     * @param instance the descriptor content instance
     * @param contentType the content type of the descriptor
     * @param request the request holding the attribute values
     * @throws ASException
     * @throws UIException
     * @throws JSONException
     */
    protected void setAttributeValues(ContentInstance instance, ContentType contentType,
            Request request) throws ASException, UIException, JSONException {
        RelationData topRelation = contentType.getData().getTopRelation();
        String ctName = contentType.getData().getName();

        AttributeDefinitionData[] attributeDefinitions = topRelation.getAttributeDefinition();

        // process the top-level attribute definitions
        for (AttributeDefinitionData attributeDefinition : attributeDefinitions) {
            // the key is the fully qualified id and
            // the value is the value from the request properly transformed
            String name = "." + AttributeUtil.getFQId(attributeDefinition, topRelation);

            if (!request.hasAttribute(name)) {
                if (log.isDebugEnabled()) {
                    log.debug("No request value found skipping attribute: " + name);
                }
                continue;
            }
            String value = request.getAttribute(name);

            if (log.isDebugEnabled()) {
                log.debug("Setting attribute: " + name);
                log.debug("Raw request value: " + value);
            }
            // get the transformer
            Transformer trans = WidgetTransformerFactory.getTransformer(attributeDefinition
                    .getWidgetName(), ctName, name);
            Object transformedValue = trans.transform(value, attributeDefinition, request,
                    instance, instance);
            if (log.isDebugEnabled()) {
                log.debug("Transformed value: " + transformedValue);
            }
            instance.setAttributeValue(attributeDefinition.getName(), transformedValue);
        }
        // process the second-level relations
        RelationData[] childRelations = contentType.getData().getTopRelation().getChildren();
        if (null != childRelations) {
            for (RelationData childRelationData : childRelations) {
                // set the relator key attribute of this relation
                runRelationsDown(instance, instance, contentType, childRelationData, request);
            }
        }
    }

    /**
     * Given a relation definition, transform its relator key attribute for the
     * instance.
     * 
     * @param instance
     * @param parentRelation
     * @param contentType
     * @param relationData
     * @param request
     * @throws ASException
     * @throws UIException
     */
    private void runRelationsDown(ContentInstance instance, IAttributedObject parentRelation,
            ContentType contentType, RelationData relationData, Request request)
            throws ASException, UIException {
        if (null == relationData) {
            if (log.isEnabledFor(Level.ERROR)) {
                log.error("null relation called.");
            }
            return;
        }

        String ctName = contentType.getData().getName();

        AttributeDefinitionData relatorKeyAttr = getRelatorKeyAttribute(relationData);
        // this section of code handles setting the key attribute value
        if (relatorKeyAttr != null) {
            // process the attribute definition
            Transformer trans = WidgetTransformerFactory.getTransformer(relatorKeyAttr
                    .getWidgetName(), ctName, relatorKeyAttr.getName());
            trans.transform(null, relatorKeyAttr, request, instance, parentRelation);
        }
    }

    /**
     * This method finds the key attribute definition for a given relation.
     * 
     * @param relation the relation to search
     * @return the first attribute definition that references another one, or null
     */
    private AttributeDefinitionData getRelatorKeyAttribute(RelationData relation) {
        AttributeDefinitionData[] attrs = relation.getAttributeDefinition();
        for (AttributeDefinitionData attrDefinitionData : attrs) {
            if (attrDefinitionData.followReferencedAttributeDefinition() != null) {
                return attrDefinitionData;
            }
        }
        return null;
    }
}
