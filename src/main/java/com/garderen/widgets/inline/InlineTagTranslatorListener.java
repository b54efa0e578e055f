/*
 * Rewrites link markup in content attributes into ETL tag form just before an updated content
 * instance is persisted. consume filters for PrePersistence.Update events on content instances,
 * collects attribute names whose definitions use the EditLive! or link widget, and passes both
 * name lists to walk. walk recurses through related objects and sends each matching attribute to
 * processElj, which rewrites HTML anchor and image tags with the Jericho parser, or to processXml,
 * which turns an XML link value into a link-definition instance and renders it as an ETL link tag.
 * getAttrValue reads fields from that instance and its first related row. Translated text is
 * written back with setValue on the same AttributeData objects reached from the event's managed
 * object.
 */
package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.StaticFileDBQuery;
import com.garderen.as.client.common.StaticFileWhereClause;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.server.event.AsEvent;
import com.garderen.as.server.event.AsPrePersistenceEvent;
import com.garderen.as.server.event.IAsEventListener;
import com.garderen.ext.link.transformer.ETLLinkTransformer;
import com.garderen.ext.link.transformer.ETLMediaTransformer;
import com.garderen.ext.link.transformer.TransformerFactory;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.StringQueryOp;
import com.garderen.util.StringUtil;
import com.garderen.wcm.widgets.wcmunstructuredcontent.transformer.WindowFeaturesTransformer;
import com.garderen.widgets.inline.xmltags.XmlLinkBuilder;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;
import com.garderen.widgets.inline.xmltags.XmlLinkParser;
import com.garderen.widgets.inline.xmltags.XmlLinkPersistor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.OutputDocument;
import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.StartTag;

/**
 * Holds no instance state beyond the static logger, so each call to consume works only from the
 * event it is given.
 */
public class InlineTagTranslatorListener implements IAsEventListener {

    private static final ContextLogger log = ContextLogger
            .getLogger(InlineTagTranslatorListener.class);

    @Override
    public void consume(AsEvent event) throws ApplicationException,
            AuthorizationException, ValidationException {
        // Every other event type returns without effect; the cast below depends on this type
        // string arriving as an AsPrePersistenceEvent.
        if (event.getType().equals("PrePersistence.Update")) {

            AsPrePersistenceEvent prePersistenceEvent = (AsPrePersistenceEvent) event;
            ManagedObject mo = prePersistenceEvent.getManagedObject();

            // Only content instances require processing
            if (mo instanceof ContentInstance) {

                ContentInstance ci = (ContentInstance) mo;
                ObjectType ot = ci.getObjectType();
                // The lists hold attribute names rather than definitions, so walk can match
                // AttributeData by name at every level of related objects.
                List<String> eljAttributeList = new ArrayList<String>();
                List<String> xmlAttributeList = new ArrayList<String>();

                // Find all attributes with the InLink widget or EditLive!
                AttributeDefinitionData[] addArray = ot.getData().getAllAttributeDefinitions();
                // Each definition is classified by widget name. Definitions with a null widget
                // name or any other widget are skipped, and a name lands in at most one list
                // because the branches are exclusive.
                for (int i = 0; i < addArray.length; i++) {
                    AttributeDefinitionData add = addArray[i];
                    String widgetName = add.getWidgetName();
                    if (widgetName != null) {
                        if (widgetName.equals("WCMEditLiveWidget")) {
                            eljAttributeList.add(add.getName());
                        } else if (widgetName.equals("WCMLinkWidget")) {
                            xmlAttributeList.add(add.getName());
                        }
                    }
                }
                
                // If any of the above attributes are found then we must process
                //  the content object (or related attributed objects)
                if (eljAttributeList.size() > 0 || xmlAttributeList.size() > 0) {
                    
                    if (log.isDebugEnabled()) {
                        log.debug("Processing " + ot.getData().getName() + " instance " +
                                ci.getContentManagementId().getId());
                    }
                    
                    walk(ci,eljAttributeList,xmlAttributeList);
                }
            }
        }
    }
    
    /**
     * Recursion is depth-first: every related object under every relation is processed before this
     * object's own attributes. For example, a content instance with a relation holding two rows
     * has both rows' matching attributes rewritten before its top-level ones. Each related object
     * is cast to IRelatedAttribute so it can be walked in turn.
     */
    private void walk(IRelatedAttribute ira, List<String> eljAttributeList, List<String> xmlAttributeList) 
            throws ApplicationException, ValidationException {
        
        // Walk through related objects
        String[] relationNames = ira.getRelationNames();
        if (relationNames != null) {
            for (int i = 0; i < relationNames.length; i++) {
                IAttributedObject[] aoArray = ira.getRelations(relationNames[i]);
                for (int j = 0; j < aoArray.length; j++) {
                    walk((IRelatedAttribute) aoArray[j],eljAttributeList, xmlAttributeList);
                }
            }
        }
        // Process attributes
        AttributeData[] adArray = ira.getAttributes();
        if (adArray != null) {
            for (int a = 0; a < adArray.length; a++) {
                AttributeData ad = adArray[a];
                // The EditLive! list is checked first, but since consume puts each name in only
                // one list the order makes no difference to which processor runs.
                if (eljAttributeList.contains(ad.getName())) {
                    processElj(ad);
                } else if (xmlAttributeList.contains(ad.getName())) {
                    processXml(ad);
                }
            }
        }
    }
    
    /**
     * Converts legacy EditLive! HTML in two passes, anchors first and then images. Each pass
     * replaces whole elements with the content string that the matching transformer builds from a
     * property map. Null or empty values are left untouched.
     */
    private void processElj(AttributeData ad) throws ApplicationException, ValidationException {

        if (log.isDebugEnabled()) {
            log.debug("Processing attribute " + ad.getName());
        }

        // Get original value
        String value = (String) ad.getValue();
        
        if (log.isDebugEnabled()) {
            log.debug("Original value: " + value);
        }
        
        // Transform legacy EditLive! HTML markup to new tag format
        if (!StringUtil.isEmpty(value)) {
        
            // Look for HTML LINK tags within a rich text attribute
            Source source = new Source(value);
            OutputDocument outputDocument = new OutputDocument(source);
            // Tags are located in the unchanging Source while replacements go into the
            // OutputDocument, so element positions stay valid while the loop replaces them one by
            // one.
            List anchorStartTags = source.getAllStartTags("a");
            ETLLinkTransformer etlLinkTransformer = (ETLLinkTransformer) com.garderen.ext.link.transformer.TransformerFactory.getTransformerInstance(ETLLinkTransformer.class.getName());
            for (Iterator it = anchorStartTags.iterator(); it.hasNext();) {
                StartTag startTag = (StartTag) it.next();
                Element element = startTag.getElement();
                String htmlFragment = element.toString();
                // The whole anchor element, including its inner content, is parsed under the
                // "VgnLinkDefinition" key and then rendered back, so one replacement covers the
                // complete link.
                Map<String, Object> propertyMap = etlLinkTransformer.toPropertyMap("VgnLinkDefinition", htmlFragment);
                String newFragment = etlLinkTransformer.toContentString(propertyMap);
                outputDocument.replace(element,newFragment);
            }
            // Re-run the JerichoHTMLParser on the new value (to find images)
            source = new Source(outputDocument.toString());
            outputDocument = new OutputDocument(source);
            List imgStartTags = source.getAllStartTags("img");
            ETLMediaTransformer etlMediaTransformer = (ETLMediaTransformer) com.garderen.ext.link.transformer.TransformerFactory.getTransformerInstance(ETLMediaTransformer.class.getName());
            for (Iterator it = imgStartTags.iterator(); it.hasNext();) {
                StartTag startTag = (StartTag) it.next();
                Element element = startTag.getElement();
                String htmlFragment = element.toString();
                Map<String, Object> propertyMap = etlMediaTransformer.toPropertyMap("VgnMediaDefinition", htmlFragment);
                String newFragment = etlMediaTransformer.toContentString(propertyMap);
                outputDocument.replace(element,newFragment);
            }

            // Set the new value back for the attribute                
            String translatedValue = outputDocument.toString();
            // When neither pass found a tag, the output text equals the input, so the attribute is
            // still set but keeps the same content.
            ad.setValue(translatedValue);
            
            if (log.isDebugEnabled()) {
                log.debug("Translated value: " + translatedValue);
            }
        }
    }
    
    /**
     * Converts an XML link value into an ETL link tag. The attribute is changed only when the
     * link-definition type exists, the instance can be built, a link type is present, a first
     * related row exists and the link type checks pass; in every other case the XML value stays as
     * it was.
     */
    private void processXml(AttributeData ad) throws ApplicationException, ValidationException {
        
        if (log.isDebugEnabled()) {
            log.debug("Processing attribute " + ad.getName());
        }
        
        String value = (String) ad.getValue();
        
        if (log.isDebugEnabled()) {
            log.debug("Original value: " + value);
        }
        
        if (!StringUtil.isEmpty(value)) {
            
            // Get Link Object Type
            String objectTypeXmlName = "LinkDefinitionForm";
            // If no object type with this name exists, the method ends and the attribute keeps its
            // XML.
            ObjectType ot = ObjectType.findByName(objectTypeXmlName);
            
            if (ot != null) {
            
                String szWidth = null;
                String szHeight = null;
                
                // Parse XML link
                if ("true".equals(XmlLinkHelper.getXmlElement(value,XmlLinkHelper.NODE_LINK_IS_POPUP))) {
                    // Get pop-up window specs from the link's window features
                    String features = XmlLinkHelper.getXmlElement(value,XmlLinkHelper.NODE_LINK_WINDOW);
                    // Use the Features Transformer to process the string and parse out parameters
                    WindowFeaturesTransformer wft = (WindowFeaturesTransformer) 
                        com.garderen.ext.link.transformer.TransformerFactory.getTransformerInstance(WindowFeaturesTransformer.class.getName());
                    Map<String, Object> attributeMap = WindowFeaturesTransformer.getAttributeMap(wft.toPropertyMap("VgnWindowFeatures",features));
                    szWidth = (String) attributeMap.get("width");
                    szHeight = (String) attributeMap.get("height");
                } 
                
                // The raw XML, the format "xml", the builder, parser and persistor class names and
                // the popup size go to GoeUtils to produce a link-definition instance. A null
                // result leaves the attribute unchanged.
                ContentInstance ldfInstance = GoeUtils.newContentInstance(ot,value,"xml",null,
                            XmlLinkBuilder.class.getName(),XmlLinkParser.class.getName(),XmlLinkPersistor.class.getName(),
                                szWidth, szHeight);
                
                    
                if (ldfInstance != null) {
                
                    Map<String, Object> attributeMap = new HashMap<String, Object>();
                            
                    // Process the link instance into Map for newer Vignette Link rendering...
                    String linkType = getAttrValue(ldfInstance,"linktype",objectTypeXmlName);
                    if (linkType != null) {
                        // Only the first relation name and the first row in it are used.
                        // getRelationNames()[0] requires the instance to have at least one
                        // relation.
                        AttributedObject[] aoArray = ldfInstance.getRelations(ldfInstance.getRelationNames()[0]);
                        if (aoArray != null) {
                            if (aoArray.length > 0) {
                                AttributedObject ldfAo = aoArray[0];
                                boolean validLinkType = true;
                                boolean validTargetType = true;
                                // Process Link Types...
                                if ("XU".equals(linkType)) {
                                    // External URL Link...
                                    String xu = getAttrValue(ldfAo,"externalurl",objectTypeXmlName);
                                    if (!StringUtil.isEmpty(xu)) {
                                        attributeMap.put("linktype","XU");
                                        attributeMap.put("externalurl",xu);
                                    } else {
                                        validLinkType = false;
                                    }
                                } else if ("CH".equals(linkType)) {
                                    // Channel Link...
                                    String ch = getAttrValue(ldfAo,"destchannelpath",objectTypeXmlName);
                                    // Channel ids must be exactly 40 characters long. A
                                    // 39-character value marks the link invalid, and the attribute
                                    // keeps its XML.
                                    if (ch != null && ch.length()==40) {
                                        attributeMap.put("linktype","CH");
                                        attributeMap.put("channel",ch);                                
                                        String format = getAttrValue(ldfAo,"channelformat",objectTypeXmlName);
                                        if (!StringUtil.isEmpty(format)) {
                                            attributeMap.put("format",format);
                                        } 
                                    } else {
                                        validLinkType = false;
                                    }
                                } else if ("CI".equals(linkType)) {
                                    // Content Link...
                                    String ci = getAttrValue(ldfAo,"destcontentpath",objectTypeXmlName);
                                    if (ci != null && ci.length()==40) {
                                        attributeMap.put("linktype","CI");
                                        attributeMap.put("contentinstance",ci);
                                        String format = getAttrValue(ldfAo,"format",objectTypeXmlName);
                                        if (!StringUtil.isEmpty(format)) {
                                            attributeMap.put("format",format);
                                        }
                                        String context = getAttrValue(ldfAo,"context",objectTypeXmlName);
                                        // Context mapping works as follows: current maps to
                                        // currentChannel, current site to currentSite, and
                                        // explicit to explicitSite only when a 40-character
                                        // context channel is present. An explicit context without
                                        // one, an unknown context or a null context all fall back
                                        // to currentSite.
                                        if (XmlLinkHelper.TYPE_CONTEXT_CURRENT.equals(context)) {
                                            attributeMap.put("contexttype","currentChannel");
                                        } else if (XmlLinkHelper.TYPE_CONTEXT_CURRENT_SITE.equals(context)) {
                                            attributeMap.put("contexttype","currentSite");
                                        } else if (XmlLinkHelper.TYPE_CONTEXT_EXPLICIT.equals(context)) {
                                            String contextchannel = getAttrValue(ldfAo,"contextchannelpath",objectTypeXmlName);
                                            if (contextchannel != null && contextchannel.length()==40) {
                                                attributeMap.put("contexttype","explicitSite");
                                                attributeMap.put("contextchannel",contextchannel);
                                            } else {
                                                attributeMap.put("contexttype","currentSite");
                                            }
                                        } else {
                                            attributeMap.put("contexttype","currentSite");
                                        }
                                    } else {
                                        validLinkType = false;
                                    }
                                } else if ("SF".equals(linkType)) {
                                    // Static File Link (by path)...
                                    validTargetType = false;
                                    String placementPath = getAttrValue(ldfAo,"deststaticfilepath",objectTypeXmlName);
                                    // Paths must start with "/". The static file is looked up by
                                    // an exact placement-path match. If the query finds nothing,
                                    // the link is still written as SF but with no filewrapper
                                    // entry.
                                    if (placementPath != null && placementPath.startsWith("/")) {
                                        attributeMap.put("linktype","SF");
                                        // Use a query to get associated static file instance (for its ID)
                                        StaticFileDBQuery query = new StaticFileDBQuery();
                                        // Lookup the Static File by placementPath attribute
                                        StaticFileWhereClause where = new StaticFileWhereClause();
                                        where.checkPlacementPath(StringQueryOp.EQUAL,placementPath);
                                        query.addWhereClause(where);
                                        // Return the StaticFile object but don't return the full object tree
                                        RequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();
                                        IPagingList ipl = QueryManager.execute(query,rp);
                                        // When several static files share the path, the first one
                                        // in the result list is used.
                                        if (ipl.size()>0) {
                                            StaticFile staticFile = (StaticFile) ipl.get(0);
                                            attributeMap.put("filewrapper",staticFile.getContentManagementId().getId());
                                        }                            
                                    } else {
                                        // No static file path
                                        validLinkType = false;
                                    }
                                } else if ("FW".equals(linkType)) {
                                    // Static File Link (by instance)...
                                    validTargetType = false;
                                    String wrapperId = getAttrValue(ldfAo,"filewrapper",objectTypeXmlName);
                                    if (wrapperId!=null && wrapperId.length()==40) {
                                        // A wrapper id of exactly 40 characters is enough. No
                                        // query is run, and the id is stored directly under
                                        // filewrapper.
                                        attributeMap.put("linktype","SF");
                                        attributeMap.put("filewrapper",wrapperId);
                                    } else {
                                        // No Static File Wrapper ID found
                                        validLinkType = false;
                                    }
                                } else {
                                    // Unknown link type
                                    validTargetType = false;
                                    validLinkType = false;
                                }
                                // Add other link properties (if valid)
                                if (validLinkType) {
                                    String linkText = getAttrValue(ldfAo,"linktext",objectTypeXmlName);
                                    String altText = getAttrValue(ldfAo,"alttext",objectTypeXmlName);
                                    // Link text and alt text are stored even when null, because
                                    // getAttrValue returns null for missing fields.
                                    attributeMap.put("linktext",linkText);
                                    attributeMap.put("alttext",altText);
                                    // Only non-Static Files will have these parameters
                                    if (validTargetType) { 
                                        // Process Open Screen
                                        String openwin = getAttrValue(ldfAo,"openwin",objectTypeXmlName);
                                        // Window properties apply only when openwin is exactly
                                        // "Y". Width and height here come from the related row,
                                        // not from the szWidth and szHeight values parsed earlier.
                                        if ("Y".equals(openwin)) {
                                            attributeMap.put("wintarget","_blank");
                                            attributeMap.put("winname","popup");    
                                            attributeMap.put("winpopup","1");
                                            // Add Other properties of pop-up window ...
                                            String height = getAttrValue(ldfAo,"height",objectTypeXmlName);
                                            String width = getAttrValue(ldfAo,"width",objectTypeXmlName);
                                            // The comma appears only when both values are present.
                                            // Width 400 and height 300 give
                                            // "width=400,height=300", height 300 alone gives
                                            // "height=300", and neither gives "".
                                            String winfeatures = (StringUtil.isEmpty(width) ? "" : "width=" + width)
                                                    + (StringUtil.isEmpty(width) || StringUtil.isEmpty(height) ? "" : ",")
                                                    + (StringUtil.isEmpty(height) ? "" : "height=" + height);
                                            attributeMap.put("winfeatures",winfeatures);
                                        }                                
                                    } 
                                    // Now can create the ETL tagElement and setValue on attribute...
                                    ETLLinkTransformer etlLinkTransformer = (ETLLinkTransformer) com.garderen.ext.link.transformer.TransformerFactory.getTransformerInstance(ETLLinkTransformer.class.getName());
                                    // The attribute map is wrapped under the link-definition type
                                    // name and rendered, and the resulting ETL tag replaces the
                                    // whole XML value of the attribute.
                                    String etlLink = etlLinkTransformer.toContentString(ETLLinkTransformer.getPropertyMap(objectTypeXmlName,attributeMap));
                                    ad.setValue(etlLink);
                                    
                                    if (log.isDebugEnabled()) {
                                        log.debug("Translated value: " + etlLink);
                                    }
                                    
                                }
                            }
                        }
                    }
                } 
            }        
        }
                
    }
    
    
    /**
     * Translates a logical attribute name into the stored field name before reading it. Content
     * instances use the Ldd name mapping and related rows use the Inlink mapping. The method
     * returns null when attrName is null, the mapping yields null or the stored value is null; any
     * other value is returned through toString.
     */
    private String getAttrValue(IAttributedObject iao, String attrName, String objectTypeXmlName) 
        throws ApplicationException, ValidationException {
        
            String ret = null;
            
            if (attrName != null) {
        
                String field = null;
                
                if (ContentInstance.class.isInstance(iao)) {
                    field = GoeUtils.getLddAttrName(attrName,objectTypeXmlName);
                } else {
                    field = GoeUtils.getInlinkAttrName(attrName,objectTypeXmlName);
                }                
                
                if (field != null) {
                    Object value = iao.getAttributeValue(field);
                    if (value != null) {
                        ret = value.toString();
                    }
                }
            }
            
            return ret;
        
    }
    
    
    /**
     * Reports a constant priority of 100 to the event framework; it does not vary with the event
     * being handled.
     */
    @Override
    public int getPriority() {
        return 100;
    }



}
