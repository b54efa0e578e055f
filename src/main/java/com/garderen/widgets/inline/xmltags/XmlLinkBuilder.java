/*
 * Turns a teaser link form into a flat string of XML elements, one per non-blank value, that
 * describes a managed link. buildLinkTag takes the teaser title and abstract from the popup tag
 * attributes and writes the fixed link elements through buildElement. It then resolves a wrapped
 * file path for a content item through its managed object, and appends the remaining popup
 * attributes last. When a wrapped path is found it becomes the placement path, and the link type
 * is rewritten to the file-wrapper type, which XmlLinkCPSTranslator resolves like a static file.
 * Image tags and hrefs yield no output here.
 */
package com.garderen.widgets.inline.xmltags;

import com.sample.widgets.inline.InlineLinkAndImageBuilder;
import com.sample.widgets.inline.InlineLinkAndImageConfig;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.StringUtil;
import com.garderen.widgets.inline.InlineTagAttribute;
import com.garderen.widgets.inline.struts.InlineImageForm;
import com.garderen.widgets.inline.struts.InlineLinkForm;
import com.garderen.widgets.inline.struts.TeaserForm;

import java.rmi.RemoteException;

/**
 * <p>Specific implementation of InlineLinkAndImageBuilder Interface</p>
 *
 *
 */
public class XmlLinkBuilder extends InlineLinkAndImageBuilder
{
    private static final ContextLogger log = ContextLogger.getLogger(XmlLinkBuilder.class.getName());
    /**
     * Set by the constructor to a fresh InlineLinkAndImageConfig, so each builder holds its own
     * instance.
     */
    protected InlineLinkAndImageConfig conf = null;

    /**
     * default constructor
     */
    public XmlLinkBuilder() throws ApplicationException
    {
        conf = new InlineLinkAndImageConfig();
        log.debug("XmlLinkBuilder instanciated");
    }

	/**
     * Custom implementation of abstract method of parent. To build an inline image tag
     * @param imageForm InlineImageForm
     * @return inline image tag
     * @throws ApplicationException
     */
	public String buildImageTag(InlineImageForm imageForm)
        throws ApplicationException {

		// Return empty tag
		return "";
	}

    /**
     * Custom implementation of abstract method of parent. To build an inline link tag
     * @param linkForm InlineLinkForm
     * @return link tag
     * @throws ApplicationException
     */
    public String buildLinkTag(InlineLinkForm linkForm)
        throws ApplicationException {

        String sHref = "";

        // Callers must pass a TeaserForm, because teaser fields and popup attributes are read
        // below; any other InlineLinkForm makes this cast throw ClassCastException.
        TeaserForm teaserForm = (TeaserForm) linkForm;
        StringBuffer sPrepPattern = new StringBuffer();
        StringBuffer sLink = new StringBuffer();
        StringBuffer sCiSpecific = new StringBuffer();
        String sLinkText = "";
        String sPrefixPattern = "";
        boolean bParaTags = false;


        // create link XML
        InlineTagAttribute ciAttributes[] = teaserForm.getTagAttributesFromTagPopup();
        String linkTeaserText = "";
        String linkTeaserAbstract = "";
        if (ciAttributes != null)
        {
            for (int i = 0; i < ciAttributes.length; i++)
            {
                InlineTagAttribute attrib = ciAttributes[i];
                String value = (String)attrib.getValue();
                String attribName = (String)attrib.getName();

                // Blank values are dropped for every attribute, so a whitespace-only teaserTitle
                // counts as absent and triggers the fallback below.
                if (value != null && value.trim().length() > 0)
                {
                	if (attribName.equals("teaserTitle"))
                	{
                		linkTeaserText = value;
                	}
                	else if (attribName.equals("teaserAbstract"))
                	{
                		linkTeaserAbstract = value;
                	}
                	else
                	{
                		// Any other attribute becomes an element named after the attribute. It is
                		// held back in sCiSpecific so it lands after all fixed elements.
                		buildElement(sCiSpecific, attribName, value);
                	}

                }

            }
        }

        // Without a teaser title, fall back to the form's link text, then to the empty link name.
        if (linkTeaserText == null || linkTeaserText.trim().length() == 0)
        {
        	linkTeaserText = teaserForm.getLinkText();

        	if (linkTeaserText == null || linkTeaserText.trim().length() == 0)
        		linkTeaserText = XmlLinkHelper.EMPTY_FRIENDLY_NAME;
        }


        // After the fallback the text is never blank, so linkText is always written; the elements
        // that follow vanish when their value is null or blank, because buildElement skips them.
        buildElement(sLink, XmlLinkHelper.NODE_LINK_TEXT, linkTeaserText);
        buildElement(sLink, XmlLinkHelper.NODE_LINK_TYPE, teaserForm.getLinkType() );
        buildElement(sLink, XmlLinkHelper.NODE_LINK_ABSTRACT, linkTeaserAbstract);

        buildElement(sLink, XmlLinkHelper.NODE_LINK_THUMB_PATH, teaserForm.getTeaserImagePath() );
        buildElement(sLink, XmlLinkHelper.NODE_LINK_THUMB_HEIGHT, teaserForm.getTeaserImageHeight() );
        buildElement(sLink, XmlLinkHelper.NODE_LINK_THUMB_WIDTH, teaserForm.getTeaserImageWidth() );
        buildElement(sLink, XmlLinkHelper.NODE_LINK_THUMB_ALT_TEXT, teaserForm.getTeaserImageAltText() );


        // Boolean.toString yields "true" or "false", never blank, so linkIsPopup is always
        // present; preloadForm reads it back with Boolean.valueOf.
        String isPopup = Boolean.toString(teaserForm.getNewWindow());

        buildElement(sLink, XmlLinkHelper.NODE_LINK_IS_POPUP, isPopup);

        if (teaserForm.getNewWindow())
        {
            // The size is stored as "width=W,height=H", e.g. 400 and 300 give
            // "width=400,height=300", the comma-and-equals format that
            // XmlLinkHelper.getWindowAttrib parses back.
            buildElement(sLink, XmlLinkHelper.NODE_LINK_WINDOW,
            		"width="+teaserForm.getWindowWidth()+",height="+teaserForm.getWindowHeight() );
        }

        String vcmId = teaserForm.getContentItem();

		buildElement(sLink, XmlLinkHelper.NODE_LINK_URL, teaserForm.getExternalURL() );
	    buildElement(sLink, XmlLinkHelper.NODE_LINK_CONTENT_VCMID, vcmId );
	    buildElement(sLink, XmlLinkHelper.NODE_LINK_CONTEXT_TYPE, teaserForm.getContextChannelOption() );
	    buildElement(sLink, XmlLinkHelper.NODE_LINK_CONTEXT_VCMID, teaserForm.getContentChannel() );
	    buildElement(sLink, XmlLinkHelper.NODE_LINK_CHANNEL_VCMID, teaserForm.getChannel() );


	    String path = null;

	    try
	    {
	    	// A wrapped file path is looked up only when a content item id is set; otherwise path
	    	// stays null and the form's static file display becomes the placement path.
	    	if (vcmId != null && !vcmId.equalsIgnoreCase(""))
	    	{
	    		ManagedObjectVCMRef moVcmRef = new ManagedObjectVCMRef(vcmId);
	    		ManagedObject mo = moVcmRef.retrieveManagedObject();

	    		if (mo instanceof ContentInstance)
	    		{
	    			// resolve the wrapped file path of the content instance
	    			path = getWrappedFilePath((ContentInstance) mo);
	    		}
	    		else
	    		{
	    			log.debug("getWrappedPath: Not a ContentInstance vcmId=" + vcmId);
	    		}
	    	}
	    }
	    catch (RemoteException e)
        {
            // A remote failure during the lookup aborts the whole tag build as an
            // ApplicationException carrying the message and the cause.
            throw ApplicationException.getOne ( this
                            , CustomerMsg.getMsgObject(e.getMessage())
                            , e);
        }
	    if (path != null && path.trim().length() > 0)
	    {
			buildElement(sLink, XmlLinkHelper.NODE_LINK_PLACEMENT_PATH, path );
	    }
	    else
	    {
	    	buildElement(sLink, XmlLinkHelper.NODE_LINK_PLACEMENT_PATH, teaserForm.getStaticFileDisplay() );
	    }

		buildElement(sLink, XmlLinkHelper.NODE_LINK_FORMAT, teaserForm.getContentFormatName() );

        // now add the custom attributes
        sLink.append(sCiSpecific);

        String link = sLink.toString();

        // With a wrapped path, the content type is swapped for the file-wrapper type, so the
        // translator links straight to the placement path instead of building a content link; the
        // match is on the exact linkType element text.
        if (!StringUtil.isEmpty(path))
        {
        	link = link.replaceAll("<linkType>" + XmlLinkHelper.TYPE_LINK_CONTENT + "</linkType>",
        							"<linkType>" + XmlLinkHelper.TYPE_LINK_FILE_WRAPPER + "</linkType>");
        }

		log.debug("buildLinkTag - sLink: " + link);

		return link;

    }

    /**
     * Appends one element for a non-blank value and nothing otherwise. The literal string "null"
     * is turned into "", which makeXmlElement then drops, so it also appends nothing.
     */
    public void buildElement(StringBuffer doc, String nodeName, String value)
    {
        if (value != null && value.trim().length() > 0)
        {
        	if (value.equals("null"))
        		value = "";

        	doc.append(XmlLinkHelper.makeXmlElement(nodeName, value));
        }
    }


    /**
     * Always returns null; this builder emits link XML through buildLinkTag rather than an href.
     */
    protected String buildHref(InlineLinkForm linkForm) {
        return null;
    }

}
