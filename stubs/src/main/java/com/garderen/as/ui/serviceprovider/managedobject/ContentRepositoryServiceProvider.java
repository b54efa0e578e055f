// Stand-in for the CMS host: the content repository's console list; finds projects, static files and other
// managed objects of the in-memory repository by id.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.common.util.ObjectIdUtil;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.logic.repository.CRProject;
import com.garderen.as.server.logic.repository.CRStaticFile;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderBase;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.StaticFileBundle;

public class ContentRepositoryServiceProvider extends ServiceProviderBase {

    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        return new ArrayPagingList(new Object[] { new ContentRepositoryContainerAsset(this) });
    }

    /** A path or a container's class name is looked up in the tree, an object id in the repository; null when none. */
    public IServiceProviderAsset getDescendantById(String id, RequestParameters requestParameters) throws SPFException {
        if (id == null) {
            // No id is a failed lookup.
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), null);
        }
        if (id.length() != 40) {
            return super.getDescendantById(id, requestParameters);
        }
        ManagedObject mo = null;
        try {
            ObjectId objectId = new ObjectId(id);
            if (ObjectIdUtil.isProject(objectId)) {
                return new CRSPProjectContainerAsset(this, new CRProject(Project.findById(objectId)));
            }
            if (ObjectIdUtil.isStaticFile(objectId)) {
                StaticFileBundle sfb = (StaticFileBundle) ConfigUtil.getCMS().getBundle(objectId, CRStaticFile.BUNDLE_FLAGS);
                return new StaticFileAsset(this, new CRStaticFile(sfb));
            }
            mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("72"), e);
        }
        return mo == null ? null : new ManagedObjectAsset(this, mo);
    }
}
