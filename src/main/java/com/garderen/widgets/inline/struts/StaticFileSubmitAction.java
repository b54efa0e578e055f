package com.garderen.widgets.inline.struts;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.common.util.ObjectIdUtil;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFIndirectAction;
import com.garderen.as.ui.serviceprovider.managedobject.struts.form.StaticFileSubmitForm;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.javabean.CMS;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.Path;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public final class StaticFileSubmitAction extends SPFIndirectAction {
    private static ContextLogger logger = ContextLogger.getLogger(StaticFileSubmitAction.class);

    /**
     * Overrides SPFIndirectAction. Creates or replaces the uploaded static
     * file in the target project and sets its id and path in the session as
     * theStaticFileGUID and theStaticFilePath respectively.
     *
     * @param mapping
     *            the mapping
     * @param form
     *            the form
     * @param request
     *            the request
     * @param response
     *            the response
     * @param errors
     *            the action errors
     * @throws IOException
     *             the iO exception
     * @throws ServletException
     *             the servlet exception
     * @throws ApplicationException
     *             the application exception
     * @throws ValidationException
     *             the validation exception
     * @throws AuthorizationException
     *             the authorization exception
     */
    public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionErrors errors) throws ApplicationException, ValidationException,
    AuthorizationException, IOException, ServletException {
        StaticFileSubmitForm fileForm = (StaticFileSubmitForm) form;
        String targetProject = fileForm.getTargetProject();
        FormFile file = fileForm.getStaticFile();
        String placementPath = fileForm.getPlacementPath();
        String submittedFileId = null;
        String submittedFilePath = null;

        String formElementName = fileForm.getFormElementName();

        VgnSessionMgr.setupActiveSession(request);
        VgnSession vgnSession = VgnSessionMgr.getSession(request,false);

        // normalize the paths.
        placementPath = Path.normalize(placementPath);
        targetProject = Path.normalize(targetProject);

        try {
            CMS cms = null;
            cms = ConfigUtil.getCMS();

            // check if we are replacing the file in the project.
            ObjectId objId = cms.findObjectIdByProjectPath(targetProject + "/" + file.getFileName());

            // Replace the Static File
            InputStream fileStream = file.getInputStream();
            try {
                if (objId != null && ObjectIdUtil.isStaticFile(objId.toString())) {
                    StaticFileRef staticFileRef = new StaticFileRef(objId);
                    ContentManagementOps.updateStaticFileContentsFromStream(staticFileRef, fileStream);
                    submittedFileId = staticFileRef.getId();
                } else {
                    // Normal creation of the Static file
                    StaticFileRef newFile = ContentManagementOps.createStaticFile(
                            placementPath, targetProject, file.getFileName(), fileStream);
                    submittedFileId = newFile.getId();
                }
            } finally {
                fileStream.close();
            }

            logger.debug("submittedFileId = " + submittedFileId);

            // get the static file
            ManagedObjectVCMRef moVCMref = new ManagedObjectVCMRef(submittedFileId);

            StaticFile sf = (StaticFile) ManagedObject.findByContentManagementId(moVCMref);
            submittedFilePath = placementPath + "/" + sf.getName();

            // check to see if we should set session variables
            if (vgnSession != null && formElementName != null && formElementName.length() > 0) {
                vgnSession.setAttribute("theStaticFileGUID", submittedFileId);
                vgnSession.setAttribute("theStaticFilePath", submittedFilePath);
                logger.debug("theStaticFileGUID = " + submittedFileId + " theStaticFilePath = " + submittedFilePath);
            } else {
                logger.debug("vgnSession is null or formElementName is null or empty string");
            }

        } catch (ConfigException ce) {
            throw ApplicationException.getOne(this, ce);
        } catch (CMSException cmse) {
            throw ApplicationException.getOne(this, cmse);
        }

        setReload(request, true);
    }

    /**
     * Retrieves the indirect action forward.
     *
     * @param mapping
     *            The struts action mapping
     * @param form
     *            The struts action form
     * @param request
     *            The servlet request
     * @param response
     *            The servlet response
     * @return ActionForward
     */
    public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        return getIndirectActionForward();
    }

}
