// Stand-in for the CMS host: base of a console list container; finds a child by id among its listed children.
package com.garderen.as.ui.spf;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;

import java.util.List;

public abstract class ServiceProviderContainerAssetBase extends ServiceProviderAssetBase
        implements IServiceProviderContainerAsset {

    protected ServiceProviderContainerAssetBase(IHierarchicalObject parent) {
        super(parent);
    }

    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        return new ArrayPagingList(new Object[0]);
    }

    public IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException {
        return new ArrayPagingList(new Object[0]);
    }

    public IServiceProviderContainerAsset getContainerChildById(String assetId, RequestParameters requestParameters)
            throws SPFException {
        return (IServiceProviderContainerAsset) findChild(getContainerChildren(requestParameters), assetId);
    }

    public IServiceProviderAsset getNonContainerChildById(String assetId, RequestParameters requestParameters)
            throws SPFException {
        return findChild(getNonContainerChildren(requestParameters), assetId);
    }

    public ButtonURLAction[] getContainerButtons(RequestParameters requestParameters) throws SPFException {
        return new ButtonURLAction[0];
    }

    /** The listed child of that id, null when none has it. */
    protected IServiceProviderAsset findChild(IPagingList children, String assetId) throws SPFException {
        for (Object child : asList(children)) {
            if (child != null && assetId.equals(((IServiceProviderAsset) child).getId())) {
                return (IServiceProviderAsset) child;
            }
        }
        return null;
    }

    protected List asList(IPagingList list) throws SPFException {
        try {
            return list.asList();
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, ServiceProviderCommonMsg.getMsgObject("list"), e);
        }
    }
}
