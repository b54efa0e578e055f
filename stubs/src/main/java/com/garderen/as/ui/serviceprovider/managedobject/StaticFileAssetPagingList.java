// Stand-in for the CMS host: a paging list of a project's static files as console list assets.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.server.logic.repository.CRStaticFile;
import com.garderen.as.server.logic.repository.CRStaticFilePagingList;
import com.garderen.as.ui.serviceprovider.common.AssetAdapterPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFException;

public class StaticFileAssetPagingList extends AssetAdapterPagingList {

    public StaticFileAssetPagingList(CRStaticFilePagingList staticFiles, IHierarchicalObject parent) {
        super(staticFiles, parent);
    }

    protected IServiceProviderAsset createAssetFor(IHierarchicalObject parent, Object item) throws SPFException {
        return new StaticFileAsset(parent, (CRStaticFile) item);
    }
}
