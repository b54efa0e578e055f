// Stand-in for the CMS host: the content repository's root container, listing the root projects.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.logic.repository.ContentRepository;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderContainerTypeSpecificationBackedAsset;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.cms.client.common.ObjectId;

public class ContentRepositoryContainerAsset extends ServiceProviderContainerTypeSpecificationBackedAsset {

    public ContentRepositoryContainerAsset(IHierarchicalObject parent) {
        super(parent);
    }

    protected String getTypeName(RequestParameters requestParameters) throws SPFException {
        return "ContentRepository";
    }

    public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
        return new ExtendedAttribute(LABEL_ATTRIBUTE_NAME.localize(requestParameters.getLocale()), "Content");
    }

    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        try {
            return new CRSPProjectContainerAssetPagingList(ContentRepository.getInstance().getRootProjects(
                    requestParameters.getSortCriterion(), requestParameters.isSortAscending(),
                    ConfigUtil.getVMCComponent().isShowSystemProject()), this);
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("62"), e);
        }
    }

    public IServiceProviderContainerAsset getContainerChildById(String assetId, RequestParameters requestParameters)
            throws SPFException {
        try {
            return new CRSPProjectContainerAsset(this, ContentRepository.getInstance().getRootProjectById(new ObjectId(assetId)));
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("62"), e);
        }
    }
}
