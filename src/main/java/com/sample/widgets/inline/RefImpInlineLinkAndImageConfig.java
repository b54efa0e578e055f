/*
 * Adds reference-app settings to the base config. The context path comes from "ri.context" and
 * falls back to "/vgn-refapp" when that property is null. The port and host-and-protocol values
 * are passed through with no default.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;

/**
 * Extends the basic InlineLinkAndImageConfig with some reference implementation specific
 * properties.
 *
 */
public class RefImpInlineLinkAndImageConfig extends InlineLinkAndImageConfig
{

    /**
     * @throws ApplicationException
     * 
     */
    public RefImpInlineLinkAndImageConfig() throws ApplicationException
    {
        super();
    }
    
    /**
     * Builders put this path in front of generated hrefs, so changing the default changes every
     * link they build.
     */
    public String getCDAContext()
    {
        String refAppContext = getPropertyValue("ri.context");
        if (refAppContext == null)
        {
            refAppContext = "/vgn-refapp";
        }
        
        return refAppContext;
    }
    
    public String getPort(){
    	return getPropertyValue("ri.port");
    }	
    
    public String getHostAndProtocol(){
    
    	return getPropertyValue("ri.hostAndProtocol");
    }

}
