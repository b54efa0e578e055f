/*
 * Exposes the image tree to the portal: getContainerChildren returns a one-element list holding a
 * fresh ImageRepositoryContainerAsset as the single root, and getDescendantById resolves ids
 * beneath it. The form of the id picks the asset type: a record id becomes a ManagedObjectAsset, a
 * project id an ImageContainer, and a static file id an ImageAsset whose image is checked first.
 * Any failure during the lookup is rethrown as SPFException.
 */
package com.garderen.vps.images.serviceprovider.image;

import com.garderen.as.client.common.ContentInstanceRequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.common.util.ObjectIdUtil;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.logic.repository.CRProject;
import com.garderen.as.server.logic.repository.CRStaticFile;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ServiceProviderManagedObjectMsg;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.StaticFileBundle;

/**
 * Portal Service Provider to show the image folder
 * 
 */
public class ImageServiceProvider extends ContentRepositoryServiceProvider {

  public IPagingList getContainerChildren(RequestParameters req) throws SPFException {
		// A new root asset is created on each call; nothing is cached between requests.
		ImageRepositoryContainerAsset[] containers = new ImageRepositoryContainerAsset[1];
		containers[0] = new ImageRepositoryContainerAsset(this);
		return new ArrayPagingList(containers);
  }
  
  public IServiceProviderAsset getDescendantById(String id, RequestParameters params) throws SPFException {
    IServiceProviderAsset asset = null;
    try {
      // Record ids are tested before the ObjectId is built below, so they never reach the project
      // or static file tests.
      if (ObjectIdUtil.isRecord(id)) {
		ContentInstanceRequestParameters cirp = new ContentInstanceRequestParameters();
        cirp.setStreamLobs(true);
        cirp.setTopRelationOnly(true);
        ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id), cirp);
        // A record that is not found leaves asset null instead of throwing.
        if (mo != null) {
          asset = new ManagedObjectAsset(this, mo);
        }
      }      
      else {
        ObjectId objectId = new ObjectId(id);
        
        if (ObjectIdUtil.isProject(objectId)) {
          Project proj = Project.findById(objectId);
          asset = new ImageContainer(this, new CRProject(proj));
        }
		else if (ObjectIdUtil.isStaticFile(objectId)) {
			// The bundle is loaded with CRStaticFile.BUNDLE_FLAGS before being wrapped in a
			// CRStaticFile.
			StaticFileBundle sfb = (StaticFileBundle) ConfigUtil.getCMS().getBundle(objectId, CRStaticFile.BUNDLE_FLAGS);
			ImageAsset imgAsset = new ImageAsset(this, new CRStaticFile(sfb));
			if (imgAsset != null) {
				// checkImage runs before the asset is returned, so anything it throws is wrapped
				// by the catch below.
				imgAsset.checkImage();
				asset = imgAsset;
			}
		}

      }
    }
    catch (Exception e) {
      // Every exception from the lookups becomes ASSET_NOT_FOUND_ERROR.
      throw SPFException.getOne(
        SPFErrorCode.ASSET_NOT_FOUND_ERROR,
        this,
        ServiceProviderManagedObjectMsg.getMsgObject("72"),
        e);
    }
	// Null when the id is neither a record, a project nor a static file, or when the record lookup
	// finds nothing.
	return asset;
  }
  
  
}
