package com.garderen.vps.references.spf;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderBase;

/**
 * This is the referenced objects service provider implementation. This
 * implementation will be responsible to fetch and return the container assets.
 */
public class ReferencesServiceProvider extends ServiceProviderBase {

    /**
     * Matches this class's fully qualified name.
     */
    public static final String SERVICE_PROVIDER_ID = "com.garderen.vps.references.spf.ReferencesServiceProvider";

    /**
     * Get the root assets: a single references container for the property
     * page passed as the user object.
     *
     * @see com.garderen.as.ui.spf.ServiceProviderBase#getContainerChildren(RequestParameters)
     */
    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {

        /* Make the user object from the request parameter as the PropertyPage */
        PropertyPage page = (PropertyPage) requestParameters.getUserObject();

        /* At this point create an instance and send it back */
        return new ArrayPagingList(new ReferencesContainer[] { new ReferencesContainer(this, page) });
    }

    /**
     * Do not show this in any sort of toolbar.
     */
    public boolean isVisible() {
        // The provider's only root asset is one references container, built from the PropertyPage
        // passed as the request's user object.
        return false;
    }

}
