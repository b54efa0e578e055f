// Stand-in for the CMS host: the workbench console list: the root projects of the in-memory repository, and under
// an object type's id the objects of that type.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;

public class ManagedObjectServiceProvider extends ContentRepositoryServiceProvider {

    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        return new ContentRepositoryContainerAsset(this).getContainerChildren(requestParameters);
    }

    /** An object type's id names the container of the objects of that type; other ids, the children below. */
    public IServiceProviderContainerAsset getContainerChildById(String assetId, RequestParameters requestParameters)
            throws SPFException {
        ManagedObject mo;
        try {
            mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(assetId));
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
        }
        return mo instanceof ObjectType ? new ProjectBackedObjectTypeContainerAsset(this, (ObjectType) mo)
                : super.getContainerChildById(assetId, requestParameters);
    }
}
