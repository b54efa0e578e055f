// Stand-in for the CMS host: the "Workbench" container, holding the containers added to it.
package com.garderen.as.ui.serviceprovider.common;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderContainerAssetBase;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchContainerAsset extends ServiceProviderContainerAssetBase {
    private final List<IServiceProviderContainerAsset> assets = new ArrayList<>();

    public WorkbenchContainerAsset(IHierarchicalObject parent) {
        super(parent);
    }

    public void addContainerAsset(IServiceProviderContainerAsset asset, RequestParameters requestParameters) {
        assets.add(asset);
    }

    public Object[] getAssets() {
        return assets.toArray();
    }

    public String getId() throws SPFException {
        return "Workbench";
    }

    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        return new ArrayPagingList(getAssets());
    }
}
