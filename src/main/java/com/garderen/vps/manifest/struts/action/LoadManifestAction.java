/*
 * Closing action of a single-selection hierarchy browser rooted at the manifests project; it loads
 * the chosen manifest file into the clipboard held through the servlet context. The browser hooks
 * fix the provider, the root and the selection mode. performAfterHierarchyBrowser validates the
 * selected id, resets and loads the clipboard from that file, and records its placement path. It
 * then forwards to the window-closing page.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.WindowControlBean;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFHierarchyBrowserDrivenAction;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.util.CustomerMsg;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.serviceprovider.ManifestServiceProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Serves as the closing action of a load-manifest hierarchy browser. 
 * This action simply loads the clipboard with the given manifest.
 */
public class LoadManifestAction extends SPFHierarchyBrowserDrivenAction {

	protected boolean getMultiselect() throws SPFException {
		return false;
	}
	protected boolean getAllowContainerAssetSelection() throws SPFException {
		return false;
	}
	protected String getServiceProviderID(HttpServletRequest request, String hbId) throws SPFException {
		return ManifestServiceProvider.class.getName();
	}
	protected String getLogicalPath() throws SPFException {
		return "/";
	}
	/**
	 * Builds "/Workbench/" followed by the id of the project found at "/System/Manifests"; a
	 * lookup failure is rethrown as a fatal SPFException.
	 */
	protected String getRootPath(HttpServletRequest request, String hbId) throws SPFException {
		String ret = null;
		try {
			String basePath = "/Workbench";
			Project p = Project.findProjectByPath("/System/Manifests");
			String targetId = p.getProjectData().getId().getId();
			ret = basePath + "/" + targetId;
		} catch (ApplicationException e) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
		}
		return ret;
	}
	protected ActionForward performAfterHierarchyBrowser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, String hbId, ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException {
		String fileId = URLAction.getSelectedIdFromRequest(request);
		StaticFile sf = this.getManifestFileFromId(fileId);
		String pPath = sf.getPlacementPath();
		StaticFileRef sfr = new StaticFileRef(sf);
		ManifestClipboard mc = ManifestClipboard.getManifestClipboard(this.getServlet().getServletContext());
		// The clipboard is reset before loading, then tagged with the file's placement path, which
		// the selection actions copy into their results.
		mc.reset();
		mc.load(sfr);
		mc.setFile(pPath);
		// Registers a reload bean before forwarding to the page that closes the browser window.
		WindowControlBean.createReloadBean(request,true);
		ActionForward af = new ActionForward();
		af.setPath("/secure/common/windowClose.jsp");
		return af;
	}
	protected StaticFile getManifestFileFromId(String fileId) throws ApplicationException, AuthorizationException, ValidationException {
		StaticFile ret = null;
		// Only a non-null id of exactly 40 characters is looked up; anything else is rejected as
		// an invalid selection.
		if ((fileId != null) && (fileId.length()== 40)) {
			ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(fileId),
						new RequestParameters(true));
			if (mo instanceof StaticFile) {
				ret = (StaticFile)mo;
				String pPath = ret.getPlacementPath();
				// The suffix check is "xml" without a dot, so "/System/Manifests/site.xml" passes
				// and "site.txt" is rejected.
				if (!pPath.endsWith("xml")){
					throw ValidationException.getOne(this, CustomerMsg.getMsgObject("Invalid Selection"), new Exception());
				}
			} else {
				// Any object that is not a StaticFile ends up here, including a null lookup
				// result, since instanceof is false for null.
				throw ValidationException.getOne(this, CustomerMsg.getMsgObject("Invalid Selection"),new Exception());	
			} 
		} else {
			throw ValidationException.getOne(this, CustomerMsg.getMsgObject("Invalid Selection"),new Exception());
		}
		return ret;
	}

}
