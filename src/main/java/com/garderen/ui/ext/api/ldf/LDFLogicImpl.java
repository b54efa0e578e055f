/*
 * Turns an HTML-escaped XML link description into a map from display labels to values, for the
 * link-details view. The one public method unescapes the string and reads the link text and link
 * type nodes through XmlLinkHelper. It then branches on the type and adds only the fields that
 * type carries. Channel and content references are looked up in the content store and shown as
 * readable channel paths or object and type names. An ASException from a lookup becomes a
 * bracketed placeholder value instead of being thrown, and a null input gives an empty map.
 */
package com.garderen.ui.ext.api.ldf;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.common.util.ChannelUtil;
import com.garderen.ui.api.logic.management.AbstractVcmLogic;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.util.HtmlUtils;

/**
 * Holds no per-call state: each call builds and returns its own new HashMap.
 */
public class LDFLogicImpl extends AbstractVcmLogic implements LDFLogic {

    public static final String DESCRIPTOR_LOGIC = "ldf";

    // map keys
    private static final String LINK_TEXT = "Link Text";

    /**
     * These keys are also the labels shown for each field, so the view must read the map with the
     * same strings. A field that a link type does not carry gets no key at all.
     */
    private static final String LINK_TYPE = "Link Type";

    private static final String URL = "URL";

    private static final String POPUP_LINK = "Popup Link";

    private static final String FILE_PATH = "File Path";

    private static final String CHANNEL_PATH = "Channel Path";

    private static final String CONTENT_INSTANCE = "Content Instance";

    private static final String TYPE = "Type";

    private static final String CONTEXT_CHANNEL = "Context Channel";



    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Object> getXMLLinkComponents(String xmlLink) {
        /**
         * Populate a Map with the values of all node elements based on the XML
         * link passed in The following fields will contain the following
         * values,based on link type: 1. Link Text - will always be there 2.
         * Link Type - will always be there 3. URL - external links only
         * 4. Popup Link - external, channel, and standard
         * content 5. File Path - stand alone file and wrapped file links
         * 6. Channel Path - channel links only 7. Content
         * Instance is the name of a valid Content Instance - standard or
         * wrapped file only 8. Type Name of type of object (like
         * Article,News,etc...) 9. Context Channel for standard Content
         * Instances
         */

        // Map to hold all the properties
        Map<String, Object> map = new HashMap<String, Object>();

        // A null link skips all parsing and returns the empty map. Otherwise the string is
        // unescaped first, because XmlLinkHelper looks for element tags that would still be
        // escaped, for example as &lt;.
        if (xmlLink != null) {
            // Unescape the xmlLink String
            xmlLink = HtmlUtils.htmlUnescape(xmlLink);

            // link text
            String linkText = XmlLinkHelper.getXmlElement(xmlLink,
                    XmlLinkHelper.NODE_LINK_TEXT);
            // Stored whatever getXmlElement returns, null included, since HashMap accepts null
            // values.
            map.put(LINK_TEXT, linkText);

            String linkType = XmlLinkHelper.getXmlElement(xmlLink,
                    XmlLinkHelper.NODE_LINK_TYPE);
            // If the type matches none of the five link type constants below, the map holds only
            // these two entries.
            map.put(LINK_TYPE, linkType);
            // Get the elements depending on the link type to get the field
            // values
            if (XmlLinkHelper.TYPE_LINK_EXTERNAL.equals(linkType)) {
                map.put(URL, XmlLinkHelper.getXmlElement(xmlLink,
                        XmlLinkHelper.NODE_LINK_URL));
                // The window entry is added only when this node is exactly "true". Any other
                // value, or null, leaves POPUP_LINK out.
                String isLinkPopup = XmlLinkHelper.getXmlElement(xmlLink,
                        XmlLinkHelper.NODE_LINK_IS_POPUP);
                // Check if the link is a popup link
                if ("true".equals(isLinkPopup)) {
                    map.put(POPUP_LINK, XmlLinkHelper.getXmlElement(xmlLink,
                            XmlLinkHelper.NODE_LINK_WINDOW));
                }
            } else if (XmlLinkHelper.TYPE_LINK_FILE.equals(linkType)) {
                map.put(FILE_PATH, XmlLinkHelper.getXmlElement(xmlLink,
                        XmlLinkHelper.NODE_LINK_PLACEMENT_PATH));
            } else if (XmlLinkHelper.TYPE_LINK_CHANNEL.equals(linkType)) {
                try {
                    // The put runs only after the path lookup returns. On an ASException the catch
                    // writes the placeholder instead, so the key never holds a partial value.
                    map.put(CHANNEL_PATH, ChannelUtil.getReadableChannelPath(
                            XmlLinkHelper.getXmlElement(xmlLink,
                                    XmlLinkHelper.NODE_LINK_CHANNEL_VCMID),
                            255, true));
                } catch (ASException e) {
                    map.put(CHANNEL_PATH, "[Invalid channel]");
                }
                String isLinkPopup = XmlLinkHelper.getXmlElement(xmlLink,
                        XmlLinkHelper.NODE_LINK_IS_POPUP);
                // Check if there are popup links
                if ("true".equals(isLinkPopup)) {
                    map.put(POPUP_LINK, XmlLinkHelper.getXmlElement(xmlLink,
                            XmlLinkHelper.NODE_LINK_WINDOW));
                }
            } else if (XmlLinkHelper.TYPE_LINK_CONTENT.equals(linkType)) {
                String vcmId = XmlLinkHelper.getXmlElement(xmlLink,
                        XmlLinkHelper.NODE_LINK_CONTENT_VCMID);
                try {
                    // Looks up the object by its id. A null result adds no content fields, while
                    // an ASException sets the invalid-content placeholder.
                    ManagedObject mo = ManagedObject.findByContentManagementId(
                            new ManagedObjectVCMRef(vcmId),
                            RequestParameters.getImmutableInstanceTopRelationOnly());
                    if (mo != null) {
                        map.put(CONTENT_INSTANCE, mo.getName());
                        map.put(TYPE, mo.getObjectType().getName());
                        String contextType = XmlLinkHelper.getXmlElement(xmlLink,
                                XmlLinkHelper.NODE_LINK_CONTEXT_TYPE);
                        // Each of the three known context types gets a CONTEXT_CHANNEL entry. Any
                        // other value, or a missing node, leaves the key out.
                        if (XmlLinkHelper.TYPE_CONTEXT_CURRENT.equals(contextType))
                            map.put(CONTEXT_CHANNEL, "Current Channel");
                        else if (XmlLinkHelper.TYPE_CONTEXT_CURRENT_SITE.equals(contextType))
                            map.put(CONTEXT_CHANNEL, "Default Channel on current Site");
                        else if (XmlLinkHelper.TYPE_CONTEXT_EXPLICIT.equals(contextType)) {
                            String contextChannel = XmlLinkHelper.getXmlElement(xmlLink,
                            XmlLinkHelper.NODE_LINK_CONTEXT_VCMID);
                            // The explicit context id must be non-null and exactly 40 characters
                            // before a lookup is tried. Otherwise the placeholder is stored
                            // without calling the channel lookup.
                            if(contextChannel != null && contextChannel.length()==40) {
                               try {
                                   map.put(CONTEXT_CHANNEL, ChannelUtil.getReadableChannelPath(contextChannel,255,true));
                               } catch (ASException e) {
                                   map.put(CONTEXT_CHANNEL, "[Invalid channel]");
                               }
                            } else {
                               map.put(CONTEXT_CHANNEL, "[Invalid channel]");
                            }
                        }
                    }
                } catch (ASException e) {
                    // Only CONTENT_INSTANCE gets the placeholder, and it overwrites a name already
                    // put if the exception came after it. TYPE may then be missing.
                    map.put(CONTENT_INSTANCE, "[Invalid contentInstance]");
                }
                // The popup check runs after the content lookup, whether that lookup succeeded,
                // returned null or failed.
                String isLinkPopup = XmlLinkHelper.getXmlElement(xmlLink,
                        XmlLinkHelper.NODE_LINK_IS_POPUP);
                // Check if there are popup links
                if ("true".equals(isLinkPopup)) {
                    map.put(POPUP_LINK, XmlLinkHelper.getXmlElement(xmlLink,
                            XmlLinkHelper.NODE_LINK_WINDOW));
                }
            } else if (XmlLinkHelper.TYPE_LINK_FILE_WRAPPER.equals(linkType)) {
                // Wrapped file links get both a file path and the content fields. Unlike standard
                // content, they get no context channel and no popup check.
                map.put(FILE_PATH, XmlLinkHelper.getXmlElement(xmlLink,
                        XmlLinkHelper.NODE_LINK_PLACEMENT_PATH));

                String vcmId = XmlLinkHelper.getXmlElement(xmlLink,
                        XmlLinkHelper.NODE_LINK_CONTENT_VCMID);
                try {
                    ManagedObject mo = ManagedObject.findByContentManagementId(
                            new ManagedObjectVCMRef(vcmId),
                            RequestParameters.getImmutableInstanceTopRelationOnly());
                    if (mo != null) {
                        map.put(CONTENT_INSTANCE, mo.getName());
                        map.put(TYPE, mo.getObjectType().getName());
                    }
                } catch (ASException e) {
                    map.put(CONTENT_INSTANCE, "[Invalid contentInstance]");
                }
            }

        }
        // Only checked lookup failures are caught inside the branches; any other exception from
        // the helper calls reaches the caller.
        return map;
    }
}
