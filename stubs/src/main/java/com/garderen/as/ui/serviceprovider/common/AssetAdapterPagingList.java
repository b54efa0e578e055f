// Stand-in for the CMS host: a paging list that turns each item of another list into a console list asset.
package com.garderen.as.ui.serviceprovider.common;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.AdapterPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFException;

public abstract class AssetAdapterPagingList extends AdapterPagingList {

    protected AssetAdapterPagingList(IPagingList underlyingPagingList, IHierarchicalObject parent) {
        super(underlyingPagingList, parent);
    }

    protected Object adapt(Object item) throws ApplicationException {
        return createAssetFor((IHierarchicalObject) getContext(), item);
    }

    protected abstract IServiceProviderAsset createAssetFor(IHierarchicalObject parent, Object item) throws SPFException;
}
