/*
 * Builds and saves the edit form data for link and image-link content items whose starting state
 * comes from request attributes rather than from storage. load reads the content type named in the
 * request and builds a new instance from the selected text through createContentInstance. It turns
 * that instance into a property map and lays out widgets for the requested group. Relation types
 * go to loadRelation instead, which edits the first instance of a named child relation. save
 * rebuilds an instance from the submitted values, replaces the literal string "null" with empty
 * text and checks required attributes, reporting through the data map under "item".
 */
package com.garderen.ui.ext.editor.ldf;

import com.garderen.as.client.common.AsObjectMappingConstants;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.ui.api.logic.ContentTypeLogic;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.action.Method;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.service.request.RequestService;
import com.garderen.ui.vcm.editor.ContentInstanceEditor;
import com.garderen.ui.vcm.widget.renderer.LayoutManager;
import com.garderen.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;

import org.springframework.web.util.HtmlUtils;

public class LDFEditor extends ContentInstanceEditor {

    @Override
    public void load(String id, Request request, Method method, Map<String, Object> data, boolean readOnly)
            throws UIException {
        log.debug("load LDFManagedObjectAsset");
        try {
            String otId = request.getAttribute(".vui.editor.type.id");
            String otName = request.getAttribute(".vui.editor.type");

            // If this is LDFRelation or IDFRelation, we get attributes from
            // the parent relation
            if ("LDFRelation".equals(otName) ||
            "IDFRelation".equals(otName)) {
                // Relation types skip the prefix and group handling below; loadRelation fills data
                // itself, so returning here keeps the two paths from both writing to it.
                loadRelation(id, request, method, data, readOnly);
                return;
            } // else do normal LDF

            // Get an instance of the LDFManagedObjectAsset
            ContentTypeLogic ctLogic = (ContentTypeLogic) LogicFactory.getLogic(ContentTypeLogic.class, request);
            ContentType ot = ctLogic.getByTypeId(otId);

            ObjectTypeData otData = ot.getData();
            String otXmlName = otData.getName();

            request.getAttribute("sourceObjectTypeName");
            request.getAttribute("sourceAttrName");
            request.getAttribute("tagType");

            ContentInstance ci = createContentInstance(request, ot);

            // Convert editor object to a map
            Map<String, Object> item = AsObjectMappingConstants.convertToPropertyMap(ci);
            // unset the ID
            item.put("id", null);
            item.put("contentManagementId", null);

            // Determine the link type, which means we need to know the attribute name of link type
            // NOTE: Doing this to avoid hardcoding LDFManagedObjectAsset
            String linkType = (String) ci.getAttributeValue(GoeUtils.getLddAttrName("linktype", otXmlName));
            item.put("linkType", linkType);

            // For an XML name "Foo" this gives ".Foo."; if the top relation's first child is
            // "Bar", inlinkRelationPrefix becomes ".Foo.Bar.".
            String topRelationPrefix = "." + otXmlName + ".";
            // top relation
            String inlinkRelationPrefix = topRelationPrefix;
            {
                RelationData topRelation = otData.getTopRelation();
                RelationData children[] = topRelation.getChildren();
                // When the top relation has no children, inlinkRelationPrefix stays equal to
                // topRelationPrefix.
                if (children != null && children.length > 0) {
                    inlinkRelationPrefix += children[0].getName() + ".";
                }
            }
            item.put("topRelationPrefix", topRelationPrefix);
            item.put("inlinkRelationPrefix", inlinkRelationPrefix);
            item.put("editorReadOnly", readOnly);
            item.put("objectTypeDisplayName", otData.getDisplayName());
            item.put("objectTypeXmlName", otXmlName);
            setEditorObject(item);

            String groupName = (String) request.getAttribute(".vui.editor.group");
            // The requested group and the walked name both go to isDoLayout, which decides whether
            // widgets are set up for the top relation at all.
            String walkedName = walkGroups(request.getLocale(), groupName, otData, data);

            if (isDoLayout(groupName, walkedName)) {
                LayoutManager.setupWidgets(otData.getTopRelation(), walkedName, ci, true, data, readOnly, request);
            }

            // Provide the parsed object to the edit HTML page
            data.put("displayName", otData.getDisplayName());
            data.put("objectTypeId", otId);
            data.put("item", item);

        } catch (ASException ae) {
            // AS failures from the lookup, instance creation or layout all surface as the
            // localized editor.load.failure message.
            throw uiException(request.getLocale(), "editor.load.failure", ae);
        }

    }

    /**
     * Builds an unsaved instance from the user's selected text plus builder, parser, persistor and
     * popup size settings taken from the request. A missing or empty tagType counts as "xml".
     */
    protected ContentInstance createContentInstance(Request request, ObjectType ot)
            throws UIException {
        // Additional attributes needed to build GoeInstance
        String tagType = StringUtil.isEmpty(request.getAttribute("tagType")) ? "xml" : (String) request
                .getAttribute("tagType");
        String selectedHTML = (String) request.getAttribute("selectedHTML");

        // Only "xml" text is URL-decoded, and decoding comes before HTML unescaping. This way an
        // encoded "%26amp;" becomes "&amp;" and is then unescaped too.
        if (tagType.equals("xml")) {
            try {
                // URLDecoder also turns '+' into a space, so a literal plus in xml text has to
                // arrive as %2B.
                selectedHTML = URLDecoder.decode(selectedHTML, "utf8");
            } catch (UnsupportedEncodingException e) {
                // Keep the text undecoded
            }
        }

        // Unescape twice so that double-escaped entities such as &amp;amp; are resolved
        selectedHTML = HtmlUtils.htmlUnescape(selectedHTML);
        // For example "&amp;lt;" becomes "&lt;" after the first pass and "<" after the second.
        selectedHTML = HtmlUtils.htmlUnescape(selectedHTML); // Repeat for &amp;amp;

        String coeFieldName = request.getAttribute("coeFieldName");
        String builderClass = request.getAttribute("builder");
        String parserClass = request.getAttribute("parser");
        String persistorClass = request.getAttribute("persistor");
        String szWidth = request.getAttribute("popupWidth");
        String szHeight = request.getAttribute("popupHeight");
        // A value such as "width=400" becomes "400"; null values and values without the prefix
        // pass through unchanged.
        szWidth = (szWidth != null && szWidth.startsWith("width=")) ? szWidth.substring("width=".length()) : szWidth;
        szHeight = (szHeight != null && szHeight.startsWith("height=")) ? szHeight.substring("height=".length())
                : szHeight;

        RequestService requestService = request.getService().getRequest();
        try {
            // Normalize the coefield
            selectedHTML = GoeUtils.normalizeSelectedText(selectedHTML, requestService.getScheme(), requestService
                    .getServerName(), requestService.getServerPort());
            return GoeUtils.newContentInstance(ot, selectedHTML, tagType, coeFieldName, builderClass, parserClass,
                    persistorClass, szWidth, szHeight);
        } catch (ASException e) {
            throw uiException(request.getLocale(), "editor.load.failure", e);
        }
    }

    /**
     * Builds the same top-level instance as load, but edits only the first related instance under
     * relationName, while the item map still describes the whole top instance. Unlike load, no id
     * fields are cleared and the request's group name is used without walking groups.
     */
    private void loadRelation(String id, Request request, Method method, Map<String, Object> data, boolean readOnly)
            throws UIException {
        Locale locale = request.getLocale();

        String otId = request.getAttribute(".vui.editor.type.id");

        String relationName = request.getAttribute("relationName");
        String parentId = request.getAttribute("parentId");
        RelationData parentRelation = null;
        String groupName = (String) request.getAttribute(".vui.editor.group");

        IAttributedObject ci = null;
        ObjectTypeData otData = null;
        Map<String, Object> item = null;
            try {
                ContentTypeLogic ctLogic = (ContentTypeLogic) LogicFactory.getLogic(ContentTypeLogic.class,
                        request);
                ContentType ot = ctLogic.getByTypeId(otId);
                otData = ot.getData();
                String otName = otData.getName();

                ContentInstance topCi = createContentInstance(request, ot);
                // The named relation must yield at least one instance, since element 0 is taken.
                ci = topCi.getRelations(relationName)[0];
                item = AsObjectMappingConstants.convertToPropertyMap(topCi);

                // Image links are edited as IDFRelation, all others as LDFRelation
                String tagType = (String) ci.getAttributeValue(GoeUtils.getInlinkAttrName("linktagtype", otName));
                if ("img".equals(tagType)) {
                    item.put("asObjectType", "IDFRelation");
                } else {
                    item.put("asObjectType", "LDFRelation");
                }

                // Determine the link type, which means we need to know the attribute name of link type
                // NOTE: Doing this to avoid hardcoding LDFManagedObjectAsset
                String linkType = (String) topCi.getAttributeValue(GoeUtils.getLddAttrName("linktype", otName));
                item.put("linkType", linkType);

                item.put("objectTypeXmlName", otName);
                item.put("parentId", parentId);
                item.put("editorReadOnly", readOnly);
            } catch (ASException ase) {
                throw uiException(locale, "editor.load.failure", ase);
            }
        setEditorObject(item);

        // otData is set inside the try, so reaching this line means the type lookup succeeded.
        parentRelation = otData.getRelation(relationName);

        // Widgets follow the child relation's definition and are bound to the related instance ci,
        // not to topCi.
        LayoutManager.setupWidgets(parentRelation, groupName, ci, true, data, readOnly, request);

        // Provide the parsed object to the edit HTML page
        data.put("displayName", otData.getDisplayName());
        data.put("item", item);
        data.put("objectTypeId", otId);
    }

    /**
     * Relation editors are always allowed to load; every other type defers to the superclass
     * check. This matches load, which sends those same types to loadRelation.
     */
    @Override
    public boolean isLoadAuthorized(Request request)
            throws UIException {
        boolean ret = true;
        String type = (String) request.getAttribute(".vui.editor.type");
        if (!("LDFRelation".equals(type) ||
                "IDFRelation".equals(type))) {
            ret = super.isLoadAuthorized(request);
        }
        return ret;
    }

    public void save(String id, Request request, Method method, Map<String, Object> data)
            throws UIException {
        log.debug("save LDFManagedObjectAsset");
        // Get an instance of the LDFManagedObjectAsset
        String otId = request.getAttribute(".vui.editor.type.id");
        ContentTypeLogic ctLogic = (ContentTypeLogic) LogicFactory.getLogic(ContentTypeLogic.class, request);
        ContentType ot = ctLogic.getByTypeId(otId);

        ContentInstance ci = getNewContentInstance(request, false);
        try {
            setEditorObject(ci);
            setAttributeValues(ci, ot, request);
            // This prevents the string value to become null when updated in the
            // client. The widget sends "null" (the string)
            RelationData rd = ot.getData().getTopRelation();
            AttributeDefinitionData add[] = rd.getAttributeDefinition();
            // Only top relation attributes are cleaned here; the block below repeats the cleanup
            // for the first child relation.
            for (AttributeDefinitionData attrData : add) {
                if (attrData.getDataType().isString()) {
                    String value = (String) ci.getAttributeValue(attrData.getName());
                    if ("null".equals(value)) {
                        ci.setAttributeValue(attrData.getName(), "");
                    }
                }
            }
            RelationData[] rdChildArray = rd.getChildren();
            if (rdChildArray.length > 0) {
                RelationData inlinkRelation = rdChildArray[0];
                add = inlinkRelation.getAttributeDefinition();
                AttributedObject[] aoArray = ci.getRelations(inlinkRelation.getName());
                // Only the first instance of the first child relation is cleaned; any further
                // instances keep their "null" strings.
                if (aoArray.length > 0) {
                    AttributedObject ao = aoArray[0];
                    for (AttributeDefinitionData attrData : add) {
                        String attrName = attrData.getName();
                        if (attrData.getDataType().isString()) {
                            String value = (String) ao.getAttributeValue(attrName);
                            if ("null".equals(value)) {
                                ao.setAttributeValue(attrName, "");
                            }
                        }
                    }
                }
            }
            // Required attributes are checked against the cleaned values, so they see "" rather
            // than the string "null".
            checkRequiredAttributes(ci, request);
            // The saved state goes back to the caller as a property map under "item".
            data.put("item", AsObjectMappingConstants.convertToPropertyMap(ci));
        } catch (ASException e) {
            Locale locale = request.getLocale();
            throw uiException(locale, "editor.save.failure", e);
        }
    }
}
