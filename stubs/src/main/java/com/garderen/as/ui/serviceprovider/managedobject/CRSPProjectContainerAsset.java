// Stand-in for the CMS host: a console list container for a project: its subprojects and its static files.
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.server.logic.repository.CRProject;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderContainerTypeSpecificationBackedAsset;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.FilterCriterion;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.util.MsgObject;

public class CRSPProjectContainerAsset extends ServiceProviderContainerTypeSpecificationBackedAsset {
    /** Name of the filter criterion whose values are the file extensions to list. */
    public static final MsgObject FILTER_CRITERION_EXTENSIONS = ServiceProviderManagedObjectMsg.getMsgObject("extensions");

    private final CRProject crProject;

    public CRSPProjectContainerAsset(IHierarchicalObject parent, CRProject crProject) {
        super(parent);
        this.crProject = crProject;
    }

    public CRProject getCRProject() {
        return crProject;
    }

    public String getId() throws SPFException {
        return crProject.getProject().getProjectData().getId().getId();
    }

    protected String getTypeName(RequestParameters requestParameters) throws SPFException {
        return "Project";
    }

    public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
        return new ExtendedAttribute(LABEL_ATTRIBUTE_NAME.localize(requestParameters.getLocale()),
                crProject.getProject().getProjectData().getName());
    }

    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        try {
            return new CRSPProjectContainerAssetPagingList(
                    crProject.getSubprojects(requestParameters.getSortCriterion(), requestParameters.isSortAscending()), this);
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("62"), e);
        }
    }

    /** The static files, only those with an extension of the filter's extensions criterion when it has one. */
    public IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException {
        FilterCriterion criterion = requestParameters.getFilter().getFilterCriterion(
                FILTER_CRITERION_EXTENSIONS.localize(requestParameters.getLocale()));
        try {
            return new StaticFileAssetPagingList(crProject.getStaticFiles(null, requestParameters.getSortCriterion(),
                    requestParameters.isSortAscending(), criterion == null ? new String[0] : criterion.getValues()), this);
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("69"), e);
        }
    }

    /** The subproject of that id, null when there is none. */
    protected CRProject getSubprojectById(ObjectId id, RequestParameters requestParameters) throws SPFException {
        for (Object child : asList(getContainerChildren(requestParameters))) {
            CRSPProjectContainerAsset container = (CRSPProjectContainerAsset) child;
            if (container.getId().equals(id.getId())) {
                return container.getCRProject();
            }
        }
        return null;
    }
}
