// Stand-in for the CMS host: the workbench console list: the root projects of the in-memory repository.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;

public class ManagedObjectServiceProvider extends ContentRepositoryServiceProvider {

    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        return new ContentRepositoryContainerAsset(this).getContainerChildren(requestParameters);
    }
}
