// Stand-in for the CMS host: the workbench console list: the root projects of the in-memory repository, and the objects of an object type under the type's id.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Repository;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;

public class ManagedObjectServiceProvider extends ContentRepositoryServiceProvider {

    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        return new ContentRepositoryContainerAsset(this).getContainerChildren(requestParameters);
    }

    /** The container of an object type's objects, by the type's id; else a root project. */
    public IServiceProviderContainerAsset getContainerChildById(String assetId, RequestParameters requestParameters)
            throws SPFException {
        ManagedObject mo = Repository.get().find(assetId);
        return mo instanceof ObjectType ? new ProjectBackedObjectTypeContainerAsset(this, (ObjectType) mo)
                : super.getContainerChildById(assetId, requestParameters);
    }
}
