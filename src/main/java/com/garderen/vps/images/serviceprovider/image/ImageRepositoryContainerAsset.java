/*
 * Provides the root container of the image tree: it lists the repository's top-level projects as
 * image containers and resolves one of them by id. getContainerChildren asks
 * getFilteredRootProjects for the root projects, sorted by the request's criterion and direction,
 * and wraps them in an ImageContainerPagingList together with this asset. getContainerChildById
 * wraps a single root project in an ImageContainer. Repository failures on both paths are rethrown
 * as SPFException with ASSET_NOT_FOUND_ERROR.
 */
package com.garderen.vps.images.serviceprovider.image;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.logic.repository.ContentRepository;
import com.garderen.as.server.logic.repository.ContentRepositoryConstants;
import com.garderen.as.ui.serviceprovider.common.ContainerAssetHelper;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ServiceProviderManagedObjectMsg;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.cms.client.common.ObjectId;

public class ImageRepositoryContainerAsset  extends ContentRepositoryContainerAsset {
	/**
	 * Built lazily by getLabelAttribute and reused by every later call on this instance; it is
	 * only touched inside that synchronized method.
	 */
	private ExtendedAttribute m_labelAttribute = null;  

	public ImageRepositoryContainerAsset(IHierarchicalObject parent) {
		super(parent);
	}

   /* Override to avoid excessive locale-specific msg bundle lookups */

	public synchronized ExtendedAttribute getLabelAttribute(RequestParameters params) throws SPFException
	{
		// The label text is localized with the locale of the first request that reaches this
		// point, and later requests reuse that same object, which saves a bundle lookup per call.
		if (m_labelAttribute == null) {
		  m_labelAttribute = new ExtendedAttribute(ServiceProviderCommonMsg.getMsgObject("24").localize(params.getLocale()), "Images");
		}
		  m_labelAttribute.setSortable(true);
		  return m_labelAttribute;
	}
	
	
	 /**
	   * Top-level folder
	   */	  
	  public IPagingList getContainerChildren(RequestParameters params) throws SPFException
	  {
		  // The sorted root projects from getFilteredRootProjects are passed along with this asset
		  // as the parent.
		  return new ImageContainerPagingList(getFilteredRootProjects(params), this);
	  }
	  
	  /**
	   * Returns the top-level projects, sorted by the request's sort criterion.
	   *
	   * @param params
	   * @return list of top-level folders
	   * @throws SPFException
	   */
	  private IPagingList getFilteredRootProjects(RequestParameters params) throws SPFException 
	  {

	      IPagingList list = null;

	      try {
	         // Defaults used when params is null: the repository's default criterion, in ascending
	         // order.
	         String attribute = ContentRepositoryConstants.DEFAULT_SORT_CRITERION; 
	         boolean ascending = true;
	         if (params != null) {
	            attribute = params.getSortCriterion();
	            ascending = params.isSortAscending();
	            // The criterion is mapped to its locale-independent form and written back into
	            // params, so the caller's params object carries the mapped value after this call.
	            attribute = ContainerAssetHelper.getLocaleIndependentSortCriterion(attribute, params.getLocale());
	            params.setSortCriterion(attribute);
	         }         
	         // Whether the system project appears among the root projects comes from
	         // configuration, not from the request.
	         boolean showSystemProject = ConfigUtil.getVMCComponent().isShowSystemProject();
	         list = ContentRepository.getInstance().getRootProjects(attribute, ascending, showSystemProject);
	      
	      }
	      catch (Exception e) {
	         // Any exception from the sort mapping, the configuration or the repository is
	         // wrapped, so callers only ever see SPFException here.
	         throw
	            SPFException.getOne(
	               SPFErrorCode.ASSET_NOT_FOUND_ERROR,
	               this,
	               ServiceProviderManagedObjectMsg.getMsgObject("62"),
	               e);
	      }

	      return list;
	  }
	  
	  /**
	   * Return a top-level folder as a child of the root col
	   */
	  public IServiceProviderContainerAsset getContainerChildById(String id, RequestParameters params) throws SPFException
	  {
	     try {

		   // The id is turned into an ObjectId and looked up among root projects; only an
		   // ApplicationException from this block is wrapped below.
		   return 
		      new ImageContainer(this, ContentRepository.getInstance().getRootProjectById(new ObjectId(id)));
	     }
	     catch (ApplicationException e) {
		 throw SPFException.getOne(
		    SPFErrorCode.ASSET_NOT_FOUND_ERROR,
		    this,
		    ServiceProviderManagedObjectMsg.getMsgObject("62"),
		    e);
	      }
	  }  
}
