/*
 * Adapts a paging list of repository projects so that each item becomes a ManifestContainerAsset
 * under the given parent, which keeps browsing below the manifest root inside manifest containers;
 * each item must be a Project or the cast fails.
 */
package com.garderen.vps.manifest.serviceprovider;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.server.logic.repository.CRProject;
import com.garderen.as.ui.serviceprovider.common.AssetAdapterPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFException;

public class ManifestContainerAssetPagingList extends AssetAdapterPagingList {
    
    public ManifestContainerAssetPagingList(IPagingList underlyingPagingList, IHierarchicalObject parent){
        super(underlyingPagingList, parent);
    }
        
    protected IServiceProviderAsset createAssetFor(IHierarchicalObject parent, Object item) throws SPFException {
    	CRProject crProject = new CRProject((Project)item);
        return new ManifestContainerAsset(parent, crProject);
    }
}
