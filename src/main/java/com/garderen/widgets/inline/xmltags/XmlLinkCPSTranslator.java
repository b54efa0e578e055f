package com.garderen.widgets.inline.xmltags;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.ext.templating.link.LinkSpec;
import com.garderen.ext.templating.util.RequestContext;

import java.io.Serializable;

public class XmlLinkCPSTranslator implements Serializable
{
    static String staticPrefix;

    /**
     * Read once per class load. Any failure here is swallowed, so loading the class never fails on
     * configuration.
     */
    static
    {
        try
        {
            staticPrefix = ConfigUtil.getURLPathPrefix("static_file");
            staticPrefix = (staticPrefix == null) ? "" : staticPrefix;
            // A "/" prefix is treated as empty. Any other prefix is kept trimmed.
            staticPrefix = (staticPrefix.trim().equals("/")) ? "" : staticPrefix.trim();
        }
        catch (Throwable e)
        {
        }
    }


    /**
     * Translate the XML string to the correct link tags.
     * This method will be used to make the site tags.
     * @param strXML link XML string.
     * @param rc request context object for linkbuilder.
     * @return string with translated tags
     * @throws ApplicationException
     */
    public static String getLink(String strXML, RequestContext rc)
      throws ApplicationException
    {

        String ret = "";

        // The link type picks the strategy. Only one branch can match, since the type values
        // differ. A file wrapper links to its wrapped file as a static file does. Any other type
        // returns "".
        String linkType = XmlLinkHelper.getXmlElement(strXML, XmlLinkHelper.NODE_LINK_TYPE);

        if (linkType != null)
        {
            if (linkType.equals(XmlLinkHelper.TYPE_LINK_EXTERNAL))
                ret = XmlLinkHelper.getXmlElement(strXML, XmlLinkHelper.NODE_LINK_URL);

            if (linkType.equals(XmlLinkHelper.TYPE_LINK_FILE) || linkType.equals(XmlLinkHelper.TYPE_LINK_FILE_WRAPPER))
                ret = staticPrefix + XmlLinkHelper.getXmlElement(strXML, XmlLinkHelper.NODE_LINK_PLACEMENT_PATH);

            if (linkType.equals(XmlLinkHelper.TYPE_LINK_CHANNEL))
            {
                String channelVCMId = XmlLinkHelper.getXmlElement(strXML, XmlLinkHelper.NODE_LINK_CHANNEL_VCMID);
                LinkSpec spec = new LinkSpec();
                spec.setOid(channelVCMId);
                ret = LinkBuilder.buildLink(spec, rc, false, false);
            }

            if (linkType.equals(XmlLinkHelper.TYPE_LINK_CONTENT))
            {
        		// A non-empty placement path links straight to the static file under the prefix.
        		// With no path, the link is built from the content and context channel ids.
        		if (!"".equals(XmlLinkHelper.getXmlElement(strXML, XmlLinkHelper.NODE_LINK_PLACEMENT_PATH, true)))
            	{
        			String staticFilePath = XmlLinkHelper.getXmlElement(strXML, XmlLinkHelper.NODE_LINK_PLACEMENT_PATH, true);
        			if (staticFilePath != null)
        				ret = staticPrefix + staticFilePath;
        		}
        		else
            	{
	                String contentVCMId = XmlLinkHelper.getXmlElement(strXML, XmlLinkHelper.NODE_LINK_CONTENT_VCMID);
	                String channelVCMId = XmlLinkHelper.getXmlElement(strXML, XmlLinkHelper.NODE_LINK_CONTEXT_VCMID);

	                LinkSpec spec = new LinkSpec();
	                spec.setOid(contentVCMId);
	                spec.setChannelId(channelVCMId);

	                // false for the two options indicates do not use tag context nor template context for link context
	                ret = LinkBuilder.buildLink(spec, rc, false, false);
            	}
            }
        }
        return ret;
    }
}
