// Stand-in for the CMS host: the sites console list.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderBase;

public class SiteServiceProvider extends ServiceProviderBase {

    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        return new ArrayPagingList(new Object[] { new SiteObjectTypeContainerAsset(this) });
    }
}
