// Stand-in for the CMS host: starts the content editor on a new instance of a content type ("spfOT": the type's
// id) in a project ("spfProjId"), then goes to the mapping's "success" forward.
package com.garderen.as.ui.cm.coe.struts.action;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectAsset;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class COENewInstanceAction extends SPFAction {
    private String objectType;
    private String projectId;

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /** The content type of getObjectType(), also put on the request as COEUtils.CONTENT_TYPE; an unknown one fails. */
    protected ObjectType configureContentType(HttpServletRequest request) throws SPFException {
        try {
            ContentType ct = (ContentType) ContentType.findByContentManagementId(new ManagedObjectVCMRef(objectType));
            if (ct == null) {
                throw new IllegalArgumentException("No content type " + objectType);
            }
            request.setAttribute(COEUtils.CONTENT_TYPE, ct);
            return ct;
        } catch (Exception e) {
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, CoeActionMsg.getMsgObject("24"), e);
        }
    }

    /** An asset holding a new, uncommitted instance of the type. */
    protected IServiceProviderAsset createAsset(HttpServletRequest request) throws SPFException {
        try {
            return new ManagedObjectAsset(null, configureContentType(request).newInstance());
        } catch (ApplicationException e) {
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, CoeActionMsg.getMsgObject("24"), e);
        }
    }

    /** Puts the new instance on the request (the type and project a dispatcher set come before the request's) as COEUtils.CONTENT_INSTANCE for the content editor. */
    public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionErrors errors)
            throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
        // The type and project that a dispatcher set stand; else the request's.
        if (objectType == null) {
            objectType = request.getParameter("spfOT");
        }
        if (projectId == null) {
            projectId = request.getParameter("spfProjId");
        }
        IServiceProviderAsset asset = createAsset(request);
        request.setAttribute("spfProjId", projectId);
        request.setAttribute(COEUtils.CONTENT_INSTANCE, ((ManagedObjectAsset) asset).getManagedObject());
    }

    public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        return mapping.findForward("success");
    }
}
