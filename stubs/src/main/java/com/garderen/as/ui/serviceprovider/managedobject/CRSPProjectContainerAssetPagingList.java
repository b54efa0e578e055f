// Stand-in for the CMS host: a paging list of projects as console list containers.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.server.logic.repository.CRProject;
import com.garderen.as.ui.serviceprovider.common.AssetAdapterPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFException;

public class CRSPProjectContainerAssetPagingList extends AssetAdapterPagingList {

    public CRSPProjectContainerAssetPagingList(IPagingList projects, IHierarchicalObject parent) {
        super(projects, parent);
    }

    protected IServiceProviderAsset createAssetFor(IHierarchicalObject parent, Object item) throws SPFException {
        return new CRSPProjectContainerAsset(parent, new CRProject((Project) item));
    }
}
