/*
 * Reads vapcdc.* settings through the inherited getPropertyValue and builds display-servlet URIs,
 * prepending the portal context unless asked not to.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;

public class VAPCDCInlineLinkAndImageConfig extends InlineLinkAndImageConfig
{

    public VAPCDCInlineLinkAndImageConfig() throws ApplicationException
    {
        super();
        
    }
    
    public String getCDAContext()
    {
        // A missing vapcdc.context gives /portal; an empty value is kept as it is, unlike the item
        // servlet path.
        String portalContext = getPropertyValue("vapcdc.context");
        if (portalContext == null) {
            portalContext = "/portal";
        }
        
        return portalContext;
    }

    

    public String getItemDisplayServletURI()
    {
        return getItemDisplayServletURI(true);
    }

    public String getItemDisplayServletURI(boolean includeContext)
    {
        String displayServletUri = getPropertyValue("vapcdc.itemDisplayServlet");
        
        // A missing or empty property falls back to the built-in CDA display servlet path.
        if ((displayServletUri == null) || (displayServletUri.equals(""))) {
            displayServletUri = "/binary/com.epicentric.contentmanagement.connectors.cda.CDADisplayServlet";
        }
        
        StringBuffer sb = new StringBuffer(displayServletUri);
        if (includeContext) {
            // Inserting at index 0 puts the context first, so /portal and /binary/... combine into
            // /portal/binary/....
            sb.insert(0, this.getCDAContext());
        }
        
        return sb.toString();
    }
    
    public String getChannelDisplayServletURI()
    {
        return getChannelDisplayServletURI(true);
    }

    public String getChannelDisplayServletURI(boolean includeContext)
    {
        // Unlike the item servlet, there is no default path here; the property value is used as
        // read.
        String displayServletUri = getPropertyValue("vapcdc.channelDisplayServlet");
        
        StringBuffer sb = new StringBuffer(displayServletUri);
        if (includeContext) {
            sb.insert(0, this.getCDAContext());
        }
        
        return sb.toString();
    }
    
    
    /**
     * Returned as read, with no default.
     */
    public String getPort()
    {
        return getPropertyValue("vapcdc.port");
    }

    public String getHostAndProtocol()
    {
        return getPropertyValue("vapcdc.hostAndProtocol");
    }
    
}
