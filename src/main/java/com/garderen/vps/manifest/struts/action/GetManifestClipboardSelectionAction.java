/*
 * Abstract base for actions that show part of the manifest clipboard on a JSP; subclasses only
 * supply the page path. doPerform reads the clipboard from the servlet context attribute
 * "MANIFEST-CLIPBOARD". It puts a filtered copy, or the whole clipboard when nothing is selected,
 * into the request under the same name. The forward also registers a reload bean.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.WindowControlBean;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.ManifestItem;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class GetManifestClipboardSelectionAction extends SPFAction {

	/**
	 * Package-private hook returning the JSP path that getActionForward forwards to.
	 */
	abstract  String getForwardingURL(); 
	
	public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward forward = new ActionForward();
		forward.setPath(this.getForwardingURL());
		forward.setRedirect(false);
		WindowControlBean.createReloadBean(request,true);
		return forward;
	}
	
	public void doPerform(ActionMapping mapping, ActionForm form, 
			              HttpServletRequest request, HttpServletResponse response,
			              ActionErrors errors) 
	                       throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
			String[] assetIdArray = URLAction.getSelectedIdsFromRequest(request);
			ManifestClipboard mc = (ManifestClipboard)this.getServlet().getServletContext().getAttribute("MANIFEST-CLIPBOARD");
			// When no clipboard is stored in the servlet context, no request attribute is set.
			if (mc != null) {
				ManifestClipboard results = new ManifestClipboard();
				if ((assetIdArray != null) && (assetIdArray.length > 0)) {
					for (int i=0; i < assetIdArray.length; i++) {
						// Selected ids that are not on the clipboard are skipped silently, so
						// results holds the matching items in the order their ids were selected.
						ManifestItem mi = mc.getByKey(assetIdArray[i]);
						if (mi != null) {
							results.addItem(mi);
						}
					}
					results.setFile(mc.getFile());
					request.setAttribute("MANIFEST-CLIPBOARD", results);
				} else {
					results.setFile(mc.getFile());
					request.setAttribute("MANIFEST-CLIPBOARD", mc);
				}
			}
}
}
