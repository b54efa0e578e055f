/*
 * A project container asset for browsing images. Its container children are the project's
 * subprojects, each wrapped as an ImageContainer through ImageContainerPagingList. Its
 * non-container children are the project's static files, wrapped as ImageAssets through
 * ImageAssetPagingList. Both listings follow the request's sort criterion and direction, and the
 * file listing also passes the extensions named in the request filter. Failures are turned into
 * SPFExceptions with the framework's error codes.
 */
package com.garderen.vps.images.serviceprovider.image;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.server.logic.repository.CRProject;
import com.garderen.as.server.logic.repository.CRStaticFilePagingList;
import com.garderen.as.ui.serviceprovider.common.ContainerAssetHelper;
import com.garderen.as.ui.serviceprovider.managedobject.CRSPProjectContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ServiceProviderManagedObjectMsg;
import com.garderen.as.ui.spf.FilterCriterion;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.util.MsgObject;

public class ImageContainer extends CRSPProjectContainerAsset
{
  
  public ImageContainer(IHierarchicalObject parent, CRProject crProject)
  {
    super(parent,crProject);
  }

  
  public IPagingList getContainerChildren(RequestParameters requestParameters)
      throws SPFException
  {
      try
      {
          // The sort criterion is replaced with its locale-independent form inside the request
          // parameters themselves before the query, so the caller's RequestParameters object is
          // changed as well.
          String sortCrit = requestParameters.getSortCriterion();
          requestParameters.setSortCriterion(ContainerAssetHelper.getLocaleIndependentSortCriterion(sortCrit, requestParameters.getLocale()));
          
          CRProject crProject = (CRProject)getCRProject();
          IPagingList subProjects = 
            crProject.getSubprojects(requestParameters.getSortCriterion(),
                                      requestParameters.isSortAscending());
          
          return new ImageContainerPagingList(subProjects,this);
      }
      catch (AuthorizationException ae)
      {
          // Authorization failures keep their own error code and message; any other exception is
          // reported as asset-not-found with message "62".
          throw SPFException.getOne(SPFErrorCode.AUTHORIZATION_ERROR, this,
              ae.getMsgObject(), ae);
      }
      catch (Exception e)
      {
          throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this,
              ServiceProviderManagedObjectMsg.getMsgObject("62"), e);
      }
  }    
  
  public IServiceProviderContainerAsset getContainerChildById(String assetId, RequestParameters requestParameters) 
    throws SPFException
  {
    // An unknown id gives a null project, which is reported as asset-not-found instead of being
    // returned to the caller.
    CRProject asset = getSubprojectById(new ObjectId(assetId), requestParameters);
    if (asset == null)
    {
      MsgObject msg = ServiceProviderManagedObjectMsg.getMsgObject("62");
      throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, msg, null);
    }
    return new ImageContainer(this,getSubprojectById(new ObjectId(assetId), requestParameters)); 
  }
  
  public IPagingList getNonContainerChildren(RequestParameters requestParameters)
      throws SPFException
  { 
      return getStaticFileChildren(requestParameters);
  }    
  
  protected IPagingList getStaticFileChildren(RequestParameters requestParameters) throws SPFException {

    try {
        CRProject crProject = getCRProject();
        // Null request parameters are allowed here: they give no sort criterion, ascending order
        // and, through getFilterExtensions, an empty extension array.
        String sortCriterion = requestParameters == null ? null : requestParameters.getSortCriterion();
        boolean sortAscending = requestParameters == null ? true : requestParameters.isSortAscending();
        
        // only return files matching the filter's extensions
        String[] extensions = getFilterExtensions(requestParameters);
        
        // The file list is wrapped in ImageAssetPagingList, so each file becomes an ImageAsset
        // that has already been checked for image data.
        CRStaticFilePagingList staticFilePagingList =crProject.getStaticFiles(null, sortCriterion,sortAscending, extensions);
        return new ImageAssetPagingList(staticFilePagingList,this);
    } 
    catch (ApplicationException e) 
    {
        throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg
                .getMsgObject("69"), e);
    }
  }  
  
  private String[] getFilterExtensions(RequestParameters requestParameters)
  {
      // The empty array is what is returned both for null parameters and for a filter that has no
      // extensions criterion.
      String[] extensions = new String[0];
      if (requestParameters != null)
      {
          // The criterion is looked up by the name of FILTER_CRITERION_EXTENSIONS localized for
          // the request's locale, so the filter has to use the same localized key.
          FilterCriterion criterion = (FilterCriterion)requestParameters.getFilter()
              .getFilterCriterion(FILTER_CRITERION_EXTENSIONS.localize(requestParameters.getLocale()));
          if (criterion != null)
          {
              extensions = criterion.getValues();
          }
      }
      return extensions;
  }
}
