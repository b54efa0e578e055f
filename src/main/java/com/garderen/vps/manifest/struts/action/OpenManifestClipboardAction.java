package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.vps.manifest.ManifestClipboard;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Opens the clipboard page with the shared clipboard.
 */
public class OpenManifestClipboardAction extends SPFAction {

	/**
	 * Creates a new instance of OpenManifestClipboardAction
	 */
	public OpenManifestClipboardAction() {
	}
	
	public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    	ActionForward af = new ActionForward();
    	af.setPath("/secure/openManifestClipboard.jsp");
    	af.setRedirect(false);
    	return af;
    }
	/**
	 * Creates the clipboard in the servlet context on first use, so the page always receives one.
	 * The other manifest actions use the same "MANIFEST-CLIPBOARD" key.
	 */
	public void doPerform(ActionMapping mapping, ActionForm form, 
			              HttpServletRequest request, HttpServletResponse response,
			              ActionErrors errors) 
	                       throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
		//Put the clipboard into the request parameters so that we can get at it from
		//within our JSP
		RequestParameters reqParams = new RequestParameters();
		reqParams.setLocale(request.getLocale());
		ManifestClipboard mc = null;
		mc = ManifestClipboard.getManifestClipboard(this.getServlet().getServletContext());
		// The clipboard list reaches the clipboard as the user object of the "reqParams" attribute.
		reqParams.setUserObject(mc);
		request.setAttribute("reqParams", reqParams);
	}

}
