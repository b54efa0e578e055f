/*
 * Turns the XML document of an inline link tag into a ContentRelationInstance, reusing the one
 * passed in or creating one of the persistor's content type. The link-type element selects one
 * branch, which reads that type's own XML elements and hands them to the inherited builders for
 * internal, static file or external links. An optional teaser image path and the link text are
 * then added to the same instance. A malformed external URL, a missing teaser file or a missing
 * teaser attribute definition ends the build with an exception instead of returning a result.
 */
package com.garderen.widgets.inline.xmltags;

import com.sample.widgets.inline.InlineLinkAndImageConfig;
import com.sample.widgets.inline.InlineLinkAndImagePersistor;
import com.sample.widgets.inline.NonDeploymentTagException;
import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.widgets.inline.InlineTagMsg;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.ecs.xml.XMLDocument;

/**
 * Inherits the link builders and the content type from InlineLinkAndImagePersistor, and adds the
 * XML parsing and the teaser image attribute.
 */
public class XmlLinkPersistor extends InlineLinkAndImagePersistor {

    private static final ContextLogger log = ContextLogger.getLogger(XmlLinkPersistor.class.getName());

    /*
     * Build a ContentRelationInstance CRI from the XML document of the tag
     * so the link is resolved.
     */
    @Override
    protected ContentRelationInstance buildContentRelationInstance(XMLDocument xmlDoc,
            ContentRelationInstance currentCRI) throws ApplicationException, NonDeploymentTagException,
            ValidationException {

        // A null document returns currentCRI untouched, which may itself be null.
        if (xmlDoc == null) {
            log.debug("buildContentRelationInstance: null XMLDocument nothing to do");
            return currentCRI;
        }

        // The document is serialised once, and every element is then pulled from this same string
        // by XmlLinkHelper.
        String sXmlDoc = xmlDoc.toString();
        log.debug("buildContentRelationInstance: build with " + sXmlDoc);

        ContentRelationInstance cri = null;

        // A fresh instance is typed by getContentType(), the same type whose attribute definitions
        // teaserStaticFileCRI later reads.
        if (currentCRI == null) {
            cri = new ContentRelationInstance(new ObjectTypeRef(getContentType()));
        } else {
            cri = currentCRI;
        }

        // figure out link type; then decode, stamp on to cri
        String linkType = XmlLinkHelper.getXmlElement(sXmlDoc, XmlLinkHelper.NODE_LINK_TYPE);

        // handle each of the different link types
        if (linkType != null && linkType.equals(XmlLinkHelper.TYPE_LINK_CONTENT)) {

            // inlink to plain content, contextual or not
            String channelId = XmlLinkHelper.getXmlElement(sXmlDoc, XmlLinkHelper.NODE_LINK_CONTEXT_VCMID);
            // Both ids are passed on exactly as read, so a missing context element reaches
            // internalLinkCRI as null.
            String contentId = XmlLinkHelper.getXmlElement(sXmlDoc, XmlLinkHelper.NODE_LINK_CONTENT_VCMID);

            log.debug("buildContentRelationInstance:  dest ContentId = " + contentId);
            log.debug("buildContentRelationInstance:  context ChannelId = " + channelId);

            internalLinkCRI(cri, contentId, channelId);
        } else if (linkType != null && linkType.equals(XmlLinkHelper.TYPE_LINK_FILE_WRAPPER)) {

            // inlink to file wrapper
            String contentId = XmlLinkHelper.getXmlElement(sXmlDoc, XmlLinkHelper.NODE_LINK_CONTENT_VCMID);
            // A file wrapper link carries no channel context, so null is passed for the channel.
            internalLinkCRI(cri, contentId, null);
        } else if (linkType != null && linkType.equals(XmlLinkHelper.TYPE_LINK_FILE)) {
            // inlink to static file

            String placementPath = XmlLinkHelper.getXmlElement(sXmlDoc, XmlLinkHelper.NODE_LINK_PLACEMENT_PATH);

            log.debug("buildContentRelationInstance: dest file PlacementPath = " + placementPath);

            staticFileCRI(cri, placementPath);
        } else if (linkType != null && linkType.equals(XmlLinkHelper.TYPE_LINK_EXTERNAL)) {
            // external link

            String urlString = XmlLinkHelper.getXmlElement(sXmlDoc, XmlLinkHelper.NODE_LINK_URL);

            log.debug("buildContentRelationInstance: external url = " + urlString);

            URL url;
            try {
                // A missing URL element gives null here, which the URL constructor rejects with
                // MalformedURLException, so it takes the same error path; a value without a
                // scheme, such as "index.html", fails in the same way.
                url = new URL(urlString);
                externalLinkCRI(cri, url);
            } catch (MalformedURLException e) {
                log.debug("buildContentRelationInstance: Caught MalformedURLException, rethrow as ApplicationException");
                log.debug("buildContentRelationInstance: MalformedURLException was " + e.getMessage()
                        + " - due to illegal external url in managed link");

                // Message "9" carries the rejected URL string, and the MalformedURLException is
                // attached as the cause.
                MsgObject mo = InlineTagMsg.getMsgObject("9", urlString);
                throw WidgetUtils.getApplicationException(this, mo, e);
            }
        } else if (linkType != null && linkType.equals(XmlLinkHelper.TYPE_LINK_CHANNEL)) {

            // internal link to channel
            String channelId = XmlLinkHelper.getXmlElement(sXmlDoc, XmlLinkHelper.NODE_LINK_CHANNEL_VCMID);

            log.debug("buildContentRelationInstance: dest ChannelId = " + channelId);

            // Channel links pass a null content id, the mirror of the file wrapper case.
            internalLinkCRI(cri, null, channelId);
        } else {
            // An unknown or missing link type is only logged, and processing continues, so the
            // teaser and text are still applied to cri.
            log.debug("buildContentRelationInstance: Unexpected link type in parser, type=" + linkType);
        }

        // if it is there, pull out the teaser image path and add to CRI
        String linkThumbPath = XmlLinkHelper.getXmlElement(sXmlDoc, XmlLinkHelper.NODE_LINK_THUMB_PATH);
        // A blank path such as "  " is skipped here, while teaserStaticFileCRI itself rejects only
        // null or exactly empty paths.
        if (linkThumbPath != null && linkThumbPath.trim().length() > 0) {

            log.debug("buildContentRelationInstance: teaser image PlacementPath = " + linkThumbPath);
            teaserStaticFileCRI(cri, linkThumbPath);
        }

        // handle common link attributes, i.e. text and tag type
        String linkText = XmlLinkHelper.getXmlElement(sXmlDoc, XmlLinkHelper.NODE_LINK_TEXT);

        log.debug("buildContentRelationInstance: updating common link attrs, text = " + linkText);

        // Runs for every link type, including unrecognised ones, marking the instance with the XML
        // tag type.
        updateCommonLinkAttrs(cri, linkText, LINK_TAG_TYPE_XML);

        // dump out cri to check what was built after update.
        log.debug("buildContentRelationInstance: built CRI=[" + WidgetUtils.AOtoString(cri) + "]");

        // When currentCRI was passed in, this is that same instance, now modified.
        return cri;
    }

    /**
     * Set up a CRI for a teaser image static file using path furnished
     * 
     * @param cri added to passed in CRI
     * @param path static file path
     */
    protected void teaserStaticFileCRI(ContentRelationInstance cri, String path) throws ApplicationException,
            NonDeploymentTagException {

        ContentType ctype = getContentType();
        ObjectTypeData otd = ctype.getData();

        log.debug("teaserStaticFileCRI: Check for path, path=" + path);

        if (path == null || path.equals("")) {
            log.debug("teaserStaticFileCRI: Path was null or empty");
            return;
        }

        // The existence check comes before the attribute lookup, so a missing file raises
        // NonDeploymentTagException rather than an ApplicationException.
        if (!staticFileExists(path)) {
            log.debug("teaserStaticFileCRI: Path not found in VCM, path=" + path);
            throw new NonDeploymentTagException("Static file with path [" + path + "] does not exist.");
        }

        // look up the teaser image path attribute definition
        String attrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_TEASERIMAGEPATH, ctype
                .getData().getName());

        // The attribute name comes from the teaser image relator and the content type's name, so
        // that content type must define the attribute; otherwise message "15", naming the
        // attribute, is thrown with no cause.
        AttributeDefinitionData staticFilePathADD = otd.getAttributeDefinition(attrName);
        if (staticFilePathADD == null) {
            log.debug("teaserStaticFileCRI: Attrib definition not found");
            MsgObject mo = InlineTagMsg.getMsgObject("15", attrName);
            throw WidgetUtils.getApplicationException(this, mo, null);
        }
        // so, finally create AttributeData for static file path, add to cri
        AttributeData staticFileAttr = new AttributeData(staticFilePathADD, path, ctype.getObjectTypeRef());

        // The attribute is stored on the caller's instance, and nothing is returned.
        cri.setAttribute(staticFileAttr);
    }
}
