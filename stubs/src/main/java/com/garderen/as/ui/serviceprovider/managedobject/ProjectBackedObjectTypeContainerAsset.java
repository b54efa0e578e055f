// Stand-in for the CMS host: the console list container of an object type (its id is the type's id).
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderContainerTypeSpecificationBackedAsset;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;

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
}
