// Stand-in for the CMS host: the console list container of an object type (its id is the type's id), listing the objects of the type.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.exception.ApplicationException;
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

    /** The objects whose type this is (the content types of the type ContentType, say). */
    public IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException {
        List<ManagedObjectAsset> assets = new ArrayList<ManagedObjectAsset>();
        try {
            for (ManagedObject mo : Repository.get().all(ManagedObject.class)) {
                ObjectType type = mo.getObjectType();
                if (type != null && type.getContentManagementId().getId().equals(getId())) {
                    assets.add(new ManagedObjectAsset(this, mo));
                }
            }
        } catch (ApplicationException e) {
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
        }
        return new ArrayPagingList(assets.toArray());
    }
}
