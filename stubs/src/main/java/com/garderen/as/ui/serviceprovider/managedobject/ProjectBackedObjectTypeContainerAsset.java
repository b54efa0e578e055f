// Stand-in for the CMS host: the console list container of an object type (its id is the type's id), listing the objects of that type.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Repository;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderContainerTypeSpecificationBackedAsset;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;

import java.util.ArrayList;
import java.util.List;

public class ProjectBackedObjectTypeContainerAsset extends ServiceProviderContainerTypeSpecificationBackedAsset {
    private final ObjectType objectType;

    public ProjectBackedObjectTypeContainerAsset(IHierarchicalObject parent, ObjectType objectType) {
        super(parent);
        this.objectType = objectType;
    }

    public String getId() throws SPFException {
        return objectType.getContentManagementId().getId();
    }

    protected String getTypeName(RequestParameters requestParameters) throws SPFException {
        return "ObjectType";
    }

    public IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException {
        List<ManagedObjectAsset> assets = new ArrayList<>();
        try {
            for (ManagedObject mo : Repository.get().all(ManagedObject.class)) {
                if (mo.getObjectType() != null && getId().equals(mo.getObjectType().getContentManagementId().getId())) {
                    assets.add(new ManagedObjectAsset(this, mo));
                }
            }
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
        }
        return new ArrayPagingList(assets.toArray());
    }
}
