/*
 * Represents a manifest folder: a repository project browsed through the service-provider tree,
 * rooted by default at /System/Manifests. Subprojects come back wrapped as further
 * ManifestContainerAsset objects through ManifestContainerAssetPagingList, and static files as
 * ManifestAsset objects through ManifestAssetPagingList, so every level below the root stays a
 * manifest view. Child listings first rewrite the request's sort criterion into its
 * locale-independent form. Lookups map repository, configuration and CMS failures to SPFException
 * codes.
 */
package com.garderen.vps.manifest.serviceprovider;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.common.util.ObjectIdUtil;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.logic.repository.CRProject;
import com.garderen.as.server.logic.repository.CRStaticFile;
import com.garderen.as.server.logic.repository.CRStaticFilePagingList;
import com.garderen.as.ui.serviceprovider.common.ContainerAssetHelper;
import com.garderen.as.ui.serviceprovider.managedobject.ProjectContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ServiceProviderManagedObjectMsg;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.StaticFileBundle;
import com.garderen.config.client.common.ConfigException;

import java.rmi.RemoteException;

public class ManifestContainerAsset extends ProjectContainerAsset  {

    /**
     * Project path used when the container is built without an explicit project.
     */
    protected static String MANIFESTS_ROOT_PROJECT = "/System/Manifests";  // root manifest directory

    private static final String TYPE_NAME = "ManifestProject";

    public ManifestContainerAsset(IHierarchicalObject parent, CRProject crProject) throws SPFException {
        super(parent, crProject);
    }

    /**
     * Builds the container for the root manifest project; when that project does not exist,
     * getManifestsRootProject yields null and that null is passed to the superclass as is.
     */
    public ManifestContainerAsset(IHierarchicalObject parent) throws SPFException {
        super(parent, getManifestsRootProject());
    }

    /**
     * Looks up the root project by path and wraps it, returning null rather than throwing when no
     * project is found. An ApplicationException becomes a fatal SPFException tied to the class,
     * since this static method has no instance.
     */
    protected static CRProject getManifestsRootProject() throws SPFException {
        CRProject ret = null;

        try {
            Project project = Project.findProjectByPath(MANIFESTS_ROOT_PROJECT);
            if (project == null) {
                return null;
            }
            ret = new CRProject(project);
        }
        catch (ApplicationException e) {
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, ManifestContainerAsset.class, e.getMsgObject(), e);
        }

        return ret;
    }    
    
    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        try {
            String sortCrit = requestParameters.getSortCriterion();
            String newSortCrit = ContainerAssetHelper.getLocaleIndependentSortCriterion(sortCrit, requestParameters.getLocale());
            // The rewritten criterion is stored back into the shared request, so later steps,
            // including the subproject query on the next line, see the locale-independent form.
            requestParameters.setSortCriterion(newSortCrit);
            return new ManifestContainerAssetPagingList(getCRProject().getSubprojects(requestParameters.getSortCriterion(), requestParameters.isSortAscending()), this);
        }
        catch (AuthorizationException ae) {
            throw SPFException.getOne(SPFErrorCode.AUTHORIZATION_ERROR, this, ae.getMsgObject(), ae);
        }
        catch (Exception e) {
            throw SPFException.getOne(
                SPFErrorCode.ASSET_NOT_FOUND_ERROR,
                this,
                ServiceProviderManagedObjectMsg.getMsgObject("62"),
                e);
        }        
    }
    
    /**
     * Lists the static files directly in this project, sorted by the locale-independent criterion,
     * which is also written back into the request. Repository errors become asset-not-found with
     * message 69.
     */
    public IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException {
        ManifestAssetPagingList ret = null;
        String sortCrit = requestParameters.getSortCriterion();
        String sortCriterion = ContainerAssetHelper.getLocaleIndependentSortCriterion(sortCrit, requestParameters.getLocale());
        requestParameters.setSortCriterion(sortCriterion);
        
        boolean sortAscending = requestParameters.isSortAscending();

        try{
            CRProject crProject = getCRProject();
            CRStaticFilePagingList crsfpl = crProject.getStaticFiles(null, sortCriterion, sortAscending);            
            ret = new ManifestAssetPagingList(crsfpl, this);
            return ret;
        }
        catch (ApplicationException ex){
            throw SPFException.getOne(
                SPFErrorCode.ASSET_NOT_FOUND_ERROR,
                this,
                ServiceProviderManagedObjectMsg.getMsgObject("69"),
                ex);                    
        }  
    } 
    
    /**
     * Resolves a child in two ways: first as a managed object's content-management id, then, if
     * nothing matches, as a raw CMS object id that must denote a static file. Returns null when
     * the id names something other than a static file, when a managed static file has no
     * content-management reference, or when no bundle comes back. Every lookup failure becomes
     * asset-not-found with message 72.
     */
    public IServiceProviderAsset getNonContainerChildById(String assetId, RequestParameters requestParameters) throws SPFException {
        ManagedObject mo = null;
        try {
          mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(assetId));
        }
        catch (Exception e) {
          throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
        }

        IServiceProviderAsset asset = null;   
          
        // No managed object matched, so the id itself is treated as a CMS object id and the static
        // file bundle is loaded directly with the flags CRStaticFile needs.
        if (mo == null) {
          try {
            ObjectId objectId = new ObjectId(assetId);
            if (ObjectIdUtil.isStaticFile(objectId)) {
              StaticFileBundle sfb = (StaticFileBundle) ConfigUtil.getCMS().getBundle(objectId, CRStaticFile.BUNDLE_FLAGS);
              asset = new ManifestAsset(this, new CRStaticFile(sfb));
            }
          }
          catch (ConfigException e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
          }
          catch (CMSException e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
          }
          catch (RemoteException e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
          }                  
        }
        
        else if (mo instanceof StaticFile)
        {
            // A managed static file: its bundle is reloaded through its own content-management
            // reference, which may be null, leaving the result null.
            ManagedObjectVCMRef vcmRef = mo.getContentManagementId();
            
            StaticFileBundle sfBundle = null;
          try {        
            if(vcmRef != null){
                String vcmRefString = vcmRef.getId();        
                sfBundle = (StaticFileBundle) ConfigUtil.getCMS().getBundle(new ObjectId(vcmRefString), CRStaticFile.BUNDLE_FLAGS);
            }
          }
          catch (ConfigException e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
          }          
          catch (CMSException e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
          }
          catch (RemoteException e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
          }   
          if(sfBundle != null)
            asset = new ManifestAsset(this, new CRStaticFile(sfBundle));
        }
        return asset;
    }
  
  protected String getTypeName(RequestParameters requestParameters) throws SPFException {
       return TYPE_NAME;
    }
  

}
