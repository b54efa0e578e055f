/*
 * Builds hrefs to the CDA display servlets from an InlineLinkForm, and marks every link type
 * except external URLs for prefixing. The servlet paths come from a VAPCDCInlineLinkAndImageConfig
 * created in the constructor after the base class.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.widgets.inline.struts.InlineLinkForm;

public class VAPCDCInlineLinkAndImageBuilder extends InlineLinkAndImageBuilder
{

    /**
     * Assigned in the constructor only after super() returns, so it is still null while the base
     * constructor runs.
     */
    protected VAPCDCInlineLinkAndImageConfig conf = null;

    public VAPCDCInlineLinkAndImageBuilder() throws ApplicationException
    {
        super();

        this.conf = new VAPCDCInlineLinkAndImageConfig();
    }

    @Override
    protected String buildHref(InlineLinkForm linkForm)
    {
        // Content Instance and Static File share the item servlet. With defaults, content item 12
        // and channel 34 give
        // /portal/binary/com.epicentric.contentmanagement.connectors.cda.CDADisplayServlet?moId=12&ch_moid=34.
        // An unrecognised link type gives an empty string.
        StringBuffer sHref = new StringBuffer();

        //this is an external url so construct the url from the inputted text
        if (linkForm.getLinkType().equals("External URL")) {
            sHref.append(linkForm.getExternalURL());
        }
        else if (linkForm.getLinkType().equals("Content Instance")) {
            sHref.append(this.conf.getItemDisplayServletURI());
            sHref.append("?moId=");
            sHref.append(linkForm.getContentItem());
            sHref.append("&ch_moid=");
            sHref.append(linkForm.getContentChannel());
        }
        else if (linkForm.getLinkType().equals("Channel")) {
            sHref.append(this.conf.getChannelDisplayServletURI());
            sHref.append("?ch_moId=");
            sHref.append(linkForm.getChannel());

        }
        else if (linkForm.getLinkType().equals("Static File")) {
            sHref.append(this.conf.getItemDisplayServletURI());
            sHref.append("?moId=");
            sHref.append(linkForm.getStaticFile());
        }

        return sHref.toString();
    }

    @Override
    protected boolean applyPrefixes(String linkType)
    {
        // A null link type is not prefixed.
        boolean result = false;
        if (linkType != null) {
            if (!linkType.equals("External URL")) {
                result = true;
            }
        }

        return result;
    }

}
