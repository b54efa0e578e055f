/*
 * New-instance action that prepares an empty form for a bulk update. configureContentType loads
 * the content type whose id is set on this action, clones it in memory with every child of its top
 * relation excluded, and puts the clone on the request as an attribute. createAsset runs that step
 * first, then creates a new instance of the first selected item's type and wraps it through the
 * subclass's getManagedObjectAsset. Platform exceptions are rethrown as fatal SPFExceptions.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action;

import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.coe.struts.action.COENewInstanceAction;
import com.garderen.as.ui.cm.coe.struts.action.CoeActionMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectAsset;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.otm.clone.ContentTypeCloner;
import com.garderen.util.VgnException;

import javax.servlet.http.HttpServletRequest;

public abstract class BaseNewInstanceAction extends COENewInstanceAction {

    /* (non-Javadoc)
     * @see com.garderen.as.ui.cm.coe.struts.action.COENewInstanceAction
     * #configureContentType(javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected ContentType configureContentType(HttpServletRequest request) throws SPFException {
        ContentType ct = null;
        try {
            // The type id given to setObjectType before perform, for example by
            // BaseDispatcherAction.
            String sourceCTId = getObjectType();
            ContentType sourceCT = 
                (ContentType)ContentType.findByContentManagementId(new ManagedObjectVCMRef(sourceCTId));
            RelationData[] childRelationArray = 
                sourceCT.getData().getTopRelation().getChildren();
            // The clone is labelled "Bulk Updater Form". Each child of the source type's top
            // relation is excluded by name before the clone is made.
            ContentTypeCloner ctCloner = 
                new ContentTypeCloner(sourceCT, null, "Bulk Updater Form", 
                                      null, "");
            for (RelationData childRelation : childRelationArray) {
                ctCloner.excludeRelation(childRelation.getName());
            }
            // The clone is never persisted; it exists only in memory and as a request attribute
            // for the rest of this request.
            ct = ctCloner.createCloneInMemory();
            request.setAttribute("vignette.coe.ContentType", ct);
        } catch (VgnException e) {
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, 
                                      e.getMsgObject(), e);
        }
        return ct;
    }

    /* (non-Javadoc)
     * @see com.garderen.as.ui.cm.coe.struts.action.COENewInstanceAction
     * #createAsset(javax.servlet.http.HttpServletRequest)
     */
    protected IServiceProviderAsset createAsset(HttpServletRequest request) throws SPFException {
        ManagedObjectAsset emptyInstance = null;
        try {
            // The returned type is ignored; the call is made so that the cloned type is set on the
            // request.
            configureContentType(request);
            // Only the first selected id is read, and spfSOs must hold at least one id. The
            // dispatcher has already checked that every selected item shares one type.
            String id = (request.getParameterValues("spfSOs"))[0];
            ContentInstance ciTmp = (ContentInstance)ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(id));
            ObjectType ct = ciTmp.getObjectType();
            // A new instance of the item's type is wrapped, not the looked-up item itself.
            ContentInstance ci = (ContentInstance)ct.newInstance();
            emptyInstance = getManagedObjectAsset(ci);
            return emptyInstance;
        } catch (ApplicationException ex) {
            // Both ApplicationException and ValidationException map to the same fatal error with
            // message key 24.
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, 
                                      CoeActionMsg.getMsgObject("24"), ex);
        } catch (ValidationException ex) {
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, 
                                      CoeActionMsg.getMsgObject("24"), ex);
        }
    }
    
    /**
     * Subclasses choose the asset class that wraps the new, empty instance.
     */
    public abstract ManagedObjectAsset getManagedObjectAsset(ContentInstance ci) throws SPFException;
    public abstract boolean keepRequired();
}
