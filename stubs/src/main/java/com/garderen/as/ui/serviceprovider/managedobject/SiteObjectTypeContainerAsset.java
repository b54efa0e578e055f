// Stand-in for the CMS host: the console list container of the sites of the in-memory repository.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderContainerTypeSpecificationBackedAsset;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;

import java.util.ArrayList;
import java.util.List;

public class SiteObjectTypeContainerAsset extends ServiceProviderContainerTypeSpecificationBackedAsset {

    public SiteObjectTypeContainerAsset(IHierarchicalObject parent) {
        super(parent);
    }

    protected String getTypeName(RequestParameters requestParameters) throws SPFException {
        return "Site";
    }

    public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
        return new ExtendedAttribute(LABEL_ATTRIBUTE_NAME.localize(requestParameters.getLocale()), "Sites");
    }

    public IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException {
        List<ManagedObjectAsset> sites = new ArrayList<>();
        try {
            for (Object site : Site.findAll().asList()) {
                sites.add(new ManagedObjectAsset(this, (ManagedObject) site));
            }
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("sites"), e);
        }
        return new ArrayPagingList(sites.toArray());
    }
}
