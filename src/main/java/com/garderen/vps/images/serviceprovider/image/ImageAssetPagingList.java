/*
 * A paging list of static files that wraps each entry in an ImageAsset and runs its image check at
 * once. Every asset handed out therefore already carries its image flag, size and MIME type.
 * ImageContainer builds it over the project's filtered files.
 */
package com.garderen.vps.images.serviceprovider.image;

import com.garderen.as.server.logic.repository.CRStaticFile;
import com.garderen.as.server.logic.repository.CRStaticFilePagingList;
import com.garderen.as.ui.serviceprovider.managedobject.StaticFileAssetPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFException;

public class ImageAssetPagingList extends StaticFileAssetPagingList
{

  public ImageAssetPagingList(CRStaticFilePagingList theList, IHierarchicalObject theParent)
  {
    super(theList, theParent);
  }

  /**
   * Each element is cast to CRStaticFile; checkImage reads the file contents, so building a page
   * costs one read per new asset, and any SPFException it throws stops the asset's creation.
   */
  protected IServiceProviderAsset createAssetFor(IHierarchicalObject parent, Object object)
      throws SPFException
  {
      IServiceProviderAsset asset = null;

      ImageAsset imageAsset = new ImageAsset(parent, (CRStaticFile) object);

      if (imageAsset != null)
      {
          imageAsset.checkImage();
          asset = imageAsset;
      }
      return asset;
  }
}
