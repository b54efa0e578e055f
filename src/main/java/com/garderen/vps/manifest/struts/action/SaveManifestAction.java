/*
 * Writes the manifest XML text from a ManifestSavingForm into the content store as a static file.
 * It replaces the contents of an existing static file at the target project path, or creates a new
 * file under the placement path. The resulting file id is stored in the session under an upload
 * key built from the form element name. The shared clipboard in the servlet context records where
 * the file was placed, and the response then goes through the indirect forward with a reload bean.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.common.util.ObjectIdUtil;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.common.WindowControlBean;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.common.widgets.FileTransformingWidget;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFIndirectAction;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.javabean.CMS;
import com.garderen.config.client.common.ConfigException;
import com.garderen.util.Path;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.struts.form.ManifestSavingForm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveManifestAction extends SPFIndirectAction
{
   public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors)
      throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
   {
      ManifestSavingForm fileForm = (ManifestSavingForm)form;
      String targetProject = fileForm.getProjectPath();
      String fileName = fileForm.getFileName();
      String manifestXml = fileForm.getFileText();
      // The stream is built once, before the lookup, and is consumed by whichever of the update or
      // create branches runs.
      InputStream inputStream = new ByteArrayInputStream(manifestXml.getBytes("UTF-8"));
      String placementPath = fileForm.getPlacementPath();
      String submittedFileId = null;
      String formElementName = fileForm.getFormElementName();

      VgnSessionMgr.setupActiveSession(request);
      // The session may come back null; the id is stored in it only after a null check further
      // down.
      VgnSession vgnSession = VgnSessionMgr.getSession(request, false);

      try
      {
         // Both paths are normalized before being used in the lookup key and in createStaticFile.
         placementPath = Path.normalize(placementPath);
         targetProject = Path.normalize(targetProject);

         CMS cms = null;
         cms = ConfigUtil.getCMS();

         // The lookup key joins project path and file name, e.g. "/Workbench/manifests" and
         // "m.xml" give "/Workbench/manifests/m.xml"; only a match that is a static file is
         // updated, and a missing or non-static match leads to a new file.
         ObjectId objId = cms.findObjectIdByProjectPath(targetProject + '/' + fileName);
         if ((objId != null) && (ObjectIdUtil.isStaticFile(objId.toString())))
         {
            StaticFileRef staticFileRef = new StaticFileRef(objId);
            ContentManagementOps.updateStaticFileContentsFromStream(staticFileRef,
               inputStream);
            submittedFileId = staticFileRef.getId();
         } else
         {
            StaticFileRef newFile = ContentManagementOps.createStaticFile(placementPath, targetProject, fileName, inputStream);
            submittedFileId = newFile.getId();
         }
         // The id is published only when a session exists and the form element name is non-empty,
         // so the matching upload widget can read the saved file's id from the session.
         if ((vgnSession != null) && (formElementName != null) && (formElementName.length() > 0))
         {
            vgnSession.setAttribute(FileTransformingWidget.getUploadSessionKey(formElementName), submittedFileId);
         }
         // The clipboard records the placement path plus file name, not the project path used for
         // the lookup.
         ManifestClipboard mc = ManifestClipboard.getManifestClipboard(getServlet().getServletContext());
         if (mc != null)
            mc.setFile(placementPath + "/" + fileName);
      }
      catch (ConfigException ce)
      {
         // Configuration and content store failures are both wrapped as ApplicationException, so
         // callers see one exception type.
         throw ApplicationException.getOne(this, ce);
      }
      catch (CMSException cmse)
      {
         throw ApplicationException.getOne(this, cmse);
      }
   }

   public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
   {
      // The reload bean is created before the indirect forward is returned.
      WindowControlBean.createReloadBean(request, true);
      return getIndirectActionForward();
   }
}
