/*
 * Reads and writes the flat managed-link XML that XmlLinkBuilder produces, using plain string
 * search rather than an XML parser. Element names and link type values are shared constants, which
 * keeps the builder, the translator and this helper in step. The preloadForm overloads copy
 * element text back onto the edit forms and chain from teaser to link to tag form, so one call on
 * a TeaserForm fills all three levels. makeXMLDocument copies the known elements into an ECS
 * XMLDocument for the parser, and getTranslateValue replaces managed-link XML with its link text
 * for display.
 */
package com.garderen.widgets.inline.xmltags;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.widgets.inline.InlineTagAttribute;
import com.garderen.widgets.inline.struts.InlineImageForm;
import com.garderen.widgets.inline.struts.InlineLinkForm;
import com.garderen.widgets.inline.struts.InlineTagForm;
import com.garderen.widgets.inline.struts.TeaserForm;

import java.util.StringTokenizer;

import org.apache.ecs.xml.XML;
import org.apache.ecs.xml.XMLDocument;

public class XmlLinkHelper
{
	private static final ContextLogger log = ContextLogger.getLogger(XmlLinkHelper.class);

	/**
	 * Fallback text used both when a built link has no title and when a stored link has no
	 * linkText element.
	 */
	public static String EMPTY_FRIENDLY_NAME = "(empty link)";
	public static String ATTRIB_MANAGED_LINK = "optusTeaserItemLink";
	public static String NODE_LINK_TEXT = "linkText";
	public static String NODE_LINK_TYPE = "linkType";
	public static String NODE_LINK_ABSTRACT = "linkAbstract";
	public static String NODE_LINK_THUMB_PATH = "linkThumbPath";
	public static String NODE_LINK_THUMB_HEIGHT = "linkThumbHeight";
	public static String NODE_LINK_THUMB_WIDTH = "linkThumbWidth";
	public static String NODE_LINK_THUMB_ALT_TEXT = "linkThumbAltText";
	public static String NODE_LINK_IS_POPUP = "linkIsPopup";
	public static String NODE_LINK_WINDOW = "linkWindow";
    public static String NODE_LINK_URL = "linkUrl";
    public static String NODE_LINK_CONTENT_VCMID = "linkContentVcmid";
    public static String NODE_LINK_CONTEXT_VCMID = "linkContextVcmid";
    public static String NODE_LINK_CONTEXT_TYPE = "linkContextType";
    public static String NODE_LINK_CHANNEL_VCMID = "linkChannelVcmid";
    public static String NODE_LINK_PLACEMENT_PATH = "linkPlacementPath";
    public static String NODE_LINK_FORMAT = "linkFormat";


    /**
     * Fixes which elements makeXMLDocument copies and in what order; an element not named here,
     * such as a custom attribute appended by the builder, is not copied.
     */
    public static String[] ORDERED_NODE_LIST = {
		XmlLinkHelper.NODE_LINK_TEXT,
		XmlLinkHelper.NODE_LINK_TYPE,
		XmlLinkHelper.NODE_LINK_ABSTRACT,
		XmlLinkHelper.NODE_LINK_THUMB_PATH,
		XmlLinkHelper.NODE_LINK_THUMB_HEIGHT,
		XmlLinkHelper.NODE_LINK_THUMB_WIDTH,
		XmlLinkHelper.NODE_LINK_THUMB_ALT_TEXT,
		XmlLinkHelper.NODE_LINK_IS_POPUP,
		XmlLinkHelper.NODE_LINK_WINDOW,
		XmlLinkHelper.NODE_LINK_URL,
		XmlLinkHelper.NODE_LINK_CONTENT_VCMID,
		XmlLinkHelper.NODE_LINK_CONTEXT_VCMID,
		XmlLinkHelper.NODE_LINK_CONTEXT_TYPE,
		XmlLinkHelper.NODE_LINK_CHANNEL_VCMID,
		XmlLinkHelper.NODE_LINK_PLACEMENT_PATH,
		XmlLinkHelper.NODE_LINK_FORMAT
    };

    /**
     * Keys looked up in the linkWindow value; getWindowAttrib compares them ignoring case.
     */
    private static String WINDOW_OPEN_ATTRIB_HEIGHT = "height";
    private static String WINDOW_OPEN_ATTRIB_WIDTH = "width";


    public static String TYPE_CONTEXT_EXPLICIT = "explicit";
    public static String TYPE_CONTEXT_CURRENT = "current";
    public static String TYPE_CONTEXT_CURRENT_SITE = "currentSite";
    /**
     * XmlLinkCPSTranslator compares link type values with equals, so case and spacing must match
     * the stored text exactly.
     */
    public static String TYPE_LINK_EXTERNAL = "External URL";
    public static String TYPE_LINK_CONTENT = "Content Instance";
    public static String TYPE_LINK_CHANNEL = "Channel";
    public static String TYPE_LINK_FILE = "Static File";
    public static String TYPE_LINK_FILE_WRAPPER = "File Wrapper";


	/**
	 * Returns "" for a null or blank value, which lets callers append the result unconditionally
	 * without emitting empty elements.
	 */
	public static String makeXmlElement(String xmlNodeName, String value)
	{
		String element = "";

		if (value != null && value.trim().length() > 0)
		{
			element = WidgetUtils.mkXmlNode(xmlNodeName, value);
		}

		return element;
	}

	public static String makeStartTag(String name)
	{
		return "<"+name+">";
	}

	public static String makeEndTag(String name)
	{
		return "</"+name+">";
	}

	/**
	 * Returns the text between the first start tag of the name and the next matching end tag, with
	 * no unescaping or handling of nesting. It returns null for a null document, a missing start
	 * or end tag, or empty content. For example "<linkType>Channel</linkType>" gives startPos 10,
	 * endPos 17 and "Channel", while "<linkUrl></linkUrl>" gives null because endPos equals
	 * startPos.
	 */
	public static String getXmlElement(String document, String xmlNodeName)
	{
		String value = null;

		if (document != null)
		{
			int startPos = document.indexOf(XmlLinkHelper.makeStartTag(xmlNodeName));

			if (startPos >= 0)
			{
				startPos += XmlLinkHelper.makeStartTag(xmlNodeName).length();
				int endPos = document.indexOf(XmlLinkHelper.makeEndTag(xmlNodeName), startPos);

				if (endPos >= 0 && endPos > startPos)
					value = document.substring(startPos, endPos);
			}
		}

		return value;
	}

    /**
     * With convertNull set, missing and empty elements both come back as "", so callers can test
     * with equals without a null check.
     */
    public static String getXmlElement(String document, String xmlNodeName, boolean convertNull)
    {
        String value = XmlLinkHelper.getXmlElement(document, xmlNodeName);

        if (convertNull && value == null)
            value = "";

        return value;
    }

	/**
	 * Adds a managedLink element, then one element for each listed node whose text is found, in
	 * ORDERED_NODE_LIST order; empty elements are skipped because getXmlElement returns null for
	 * them.
	 */
	public static XMLDocument makeXMLDocument(String content)
	{

		XMLDocument xmlDoc = new XMLDocument();
		xmlDoc.addElement(new XML("managedLink"));

		for (int i=0; i<XmlLinkHelper.ORDERED_NODE_LIST.length; i++)
		{
			String elementName = XmlLinkHelper.ORDERED_NODE_LIST[i];
			String text = XmlLinkHelper.getXmlElement(content, elementName);

			if (text != null)
			{
				XML xml = new XML(elementName);
				xml.setTagText(text);
				xmlDoc.addElement(xml);
			}
		}

		return xmlDoc;
	}

    /**
     * Set the content item (if any) and the file path.
     * Only the XML value for contentItem VCMID will be set.
     *
     * @param f
     * @param document
     */
    public static void preloadForm(InlineTagForm f, String document)
    {
        // Each setter receives null when its element is missing or empty.
        log.debug("In Preload for InlineTagForm. Document = " + document + "form = " + f);
        if (f != null && document != null)
        {
        	f.setContentItem(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_CONTENT_VCMID));
        	f.setStaticFileDisplay (XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_PLACEMENT_PATH));
        }
    }


    /**
     * Sets the link values extracted from the document string on the given link form,
     * including the popup window size, and then the tag form values.
     *
     * @param f
     * @param document
     */
    public static void preloadForm(InlineLinkForm f, String document)
    {
        log.debug("In Preload for InlineLinkForm. Document = " + document + "form = " + f);
        if (f != null && document != null)
        {
        	f.setChannel(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_CHANNEL_VCMID));
        	f.setContentChannel(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_CONTEXT_VCMID));
        	f.setContextChannelOption(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_CONTEXT_TYPE));
        	f.setContentFormatName(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_FORMAT));
        	f.setExternalURL(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_URL));
        	f.setLinkText(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_TEXT));
        	f.setLinkType(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_TYPE));
        	// Boolean.valueOf gives true only for "true" ignoring case; a missing element yields
        	// false, and then no window size is read.
        	f.setNewWindow(Boolean.valueOf(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_IS_POPUP)));

        	log.debug("In Preload for InlineLinkForm. getNewWindow = " + f.getNewWindow() + "form value = " + XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_IS_POPUP));
        	log.debug("In Preload for InlineLinkForm. getNewWindow = " + f.getNewWindow() + "form value boolean = " + Boolean.getBoolean(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_IS_POPUP)));
        	log.debug("In Preload for InlineLinkForm. getNewWindow = " + f.getNewWindow() + "form value boolean new = " + Boolean.valueOf(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_IS_POPUP)).booleanValue());

	        if (f.getNewWindow())
        	{
	            String windowAttrs = XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_WINDOW);
	            // getWindowAttrib returns "" rather than null for an absent key, so the empty
	            // check is what leaves the stored size unchanged.
	            if (XmlLinkHelper.getWindowAttrib(WINDOW_OPEN_ATTRIB_HEIGHT, windowAttrs) != null
	                    && !XmlLinkHelper.getWindowAttrib(WINDOW_OPEN_ATTRIB_HEIGHT, windowAttrs).equalsIgnoreCase(""))
	            {
	            	// Integer.parseInt throws NumberFormatException for a non-numeric size such as
	            	// "300px"; with "width=400,height=300" this sets 300.
	            	int height = Integer.parseInt(XmlLinkHelper.getWindowAttrib(WINDOW_OPEN_ATTRIB_HEIGHT, windowAttrs));
	            	f.setWindowHeight(height);
	            }
	            if (XmlLinkHelper.getWindowAttrib(WINDOW_OPEN_ATTRIB_WIDTH, windowAttrs) != null
	                    && !XmlLinkHelper.getWindowAttrib(WINDOW_OPEN_ATTRIB_WIDTH, windowAttrs).equalsIgnoreCase(""))
	            {
	                int width = Integer.parseInt(XmlLinkHelper.getWindowAttrib(WINDOW_OPEN_ATTRIB_WIDTH, windowAttrs));
	            	f.setWindowWidth(width);
	            }
        	}

    		// The cast selects the InlineTagForm overload, which sets the content item and
    		// placement path; without it, overload resolution would pick this method again.
    		preloadForm((InlineTagForm) f, document);
        }

    }

    /**
     * Image forms are not preloaded; only the call is logged.
     *
     * @param f
     * @param document
     */
    public static void preloadForm(InlineImageForm f, String document)
    {
        log.debug("In Preload for InlineImageForm. Document = " + document + "form = " + f);
    }


    public static void preloadForm(TeaserForm f, String document)
    {
        log.debug("In Preload for TeaserForm. Document = " + document + "form = " + f);
        if (f != null && document != null)
        {
        	// The thumbnail path fills both teaserImage and teaserImagePath.
        	f.setTeaserImage(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_THUMB_PATH));
        	f.setTeaserImageAltText(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_THUMB_ALT_TEXT));
        	f.setTeaserImageHeight(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_THUMB_HEIGHT));
        	f.setTeaserImagePath(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_THUMB_PATH));
        	f.setTeaserImageWidth(XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_THUMB_WIDTH));

        	// add tag attributes for link titles
        	InlineTagAttribute attrs[] = new InlineTagAttribute[2];

        	// The teaserTitle and teaserAbstract attributes use the names buildLinkTag reads from
        	// the tag popup, so linkText and linkAbstract survive an edit round trip; convertNull
        	// keeps their values non-null.
        	InlineTagAttribute teaserTitle = new InlineTagAttribute();
        	teaserTitle.setSetupForTagSpecifcation(true);
        	teaserTitle.setProperty("name", "teaserTitle");
        	teaserTitle.setProperty("value", XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_TEXT, true));
        	attrs[0] = teaserTitle;

        	InlineTagAttribute teaserAbstract = new InlineTagAttribute();
        	teaserAbstract.setSetupForTagSpecifcation(true);
        	teaserAbstract.setProperty("name", "teaserAbstract");
        	teaserAbstract.setProperty("value", XmlLinkHelper.getXmlElement(document, XmlLinkHelper.NODE_LINK_ABSTRACT, true));
        	attrs[1] = teaserAbstract;

        	f.setTagAttributesFromDestContentInstance(attrs);
        	// Continues the chain: the InlineLinkForm overload sets the link fields and then the
        	// tag form fields.
        	preloadForm((InlineLinkForm) f, document);

        }
    }

    /**
     * Splits on commas, then each token on "="; tokens without "=" are skipped, and the first name
     * matching ignoring case wins. For "width=400, height=300" and "height", the second token
     * trims to name "height" and value "300". Returns "" when nothing matches or either argument
     * is null; a value holding another "=" keeps only the part before it.
     */
    private static String getWindowAttrib(String attribName, String windowAttribs)
    {
    	String attrib = "";
    	if (attribName != null  && windowAttribs != null)
    	{
	    	StringTokenizer t = new StringTokenizer(windowAttribs, ",");

	    	while (t.hasMoreTokens())
	    	{
	    		String nv[] = t.nextToken().split("=");
	    		if (nv.length > 1)
	    		{
		    		String name = nv[0].trim();
		    		if (name.equalsIgnoreCase(attribName))
		    		{
		    			attrib = nv[1].trim();
		    			break;
		    		}
	    		}
	    	}
    	}

    	return attrib;
    }



    /**
     * Attribute names containing "ManLink" after their first character are treated as managed
     * links. "bodyManLink" gives index 4 and is translated, but a name starting with "ManLink"
     * gives 0 and keeps the raw value. A translated value shows the linkText element, or the
     * empty-link text when that element is missing.
     */
    public static String getTranslateValue(AttributeDefinitionData add, String originalVal)
    {
    	// For managed link attributes, show the link text instead of the raw XML
    	String ret = originalVal;

    	if (add.getName().indexOf("ManLink") > 0)
    	{
    		SysUtil.logString("translate found candidate: " + add.getName());

    		String friendlyName = XmlLinkHelper.getXmlElement(originalVal, XmlLinkHelper.NODE_LINK_TEXT);

    		if (friendlyName == null)
    			friendlyName = XmlLinkHelper.EMPTY_FRIENDLY_NAME;


    		ret = friendlyName;
    	}

    	return ret;
    }


}
