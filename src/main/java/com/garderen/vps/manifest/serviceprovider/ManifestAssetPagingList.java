/*
 * Adapts a paging list of repository static files so that each item becomes a ManifestAsset under
 * the given parent when it is turned into an asset; every item must be a CRStaticFile or the cast
 * fails.
 */
package com.garderen.vps.manifest.serviceprovider;

import com.garderen.as.server.logic.repository.CRStaticFile;
import com.garderen.as.server.logic.repository.CRStaticFilePagingList;
import com.garderen.as.ui.serviceprovider.managedobject.StaticFileAssetPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFException;

public class ManifestAssetPagingList extends StaticFileAssetPagingList  {

      public ManifestAssetPagingList(CRStaticFilePagingList staticFiles, IHierarchicalObject parent) {
             super(staticFiles, parent);
      }
      
      protected IServiceProviderAsset createAssetFor(IHierarchicalObject parent, Object item) throws SPFException {
             return new ManifestAsset(parent, (CRStaticFile) item);
      }

}
