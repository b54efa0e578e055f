/*
 * Serves as the top of a browsing tree for the request's multi-editing user object, exposing one
 * container node that wraps it; that container then lists the per-asset nodes.
 */
package com.garderen.as.ui.cm.multicoe.furl.serviceprovider;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.cm.multicoe.serviceprovider.MultiCOEServiceProvider;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;

public class MultiCOEFurlServiceProvider extends MultiCOEServiceProvider{
    
    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException
    {
        MultiCOEUserObject userObject = (MultiCOEUserObject)requestParameters.getUserObject();       
        // This always returns exactly one child, so the tree has a single container level under
        // this provider.
        return new ArrayPagingList( new MultiCOEFurlServiceProviderContainer[] {new MultiCOEFurlServiceProviderContainer(this, userObject)});
    }
    
   


}
