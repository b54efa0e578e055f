/*
 * A paging list over a project's subprojects that turns each element into an ImageContainer, so
 * browsing stays inside image containers at every level of the hierarchy.
 */
package com.garderen.vps.images.serviceprovider.image;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.server.logic.repository.CRProject;
import com.garderen.as.ui.serviceprovider.managedobject.CRSPProjectContainerAssetPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFException;

public class ImageContainerPagingList extends CRSPProjectContainerAssetPagingList
{

  public ImageContainerPagingList(IPagingList projects, IHierarchicalObject parent)
  {
    super(projects, parent);
  }
  
  protected IServiceProviderAsset createAssetFor(IHierarchicalObject parent,
      Object object) throws SPFException
  {
    // Each element must be a Project; it is wrapped in a CRProject before it becomes the child
    // container.
    CRProject crProject = new CRProject((Project)object);
    return new ImageContainer(parent,crProject);
  }
}
