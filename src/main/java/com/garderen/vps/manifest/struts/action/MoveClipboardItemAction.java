/*
 * Moves one manifest clipboard item up or down by asset id, taking the direction from the
 * moveAction request parameter.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFImmediateAction;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.vps.manifest.ManifestClipboard;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class MoveClipboardItemAction extends SPFImmediateAction {

	/**
	 * Creates a new instance of MoveClipboardItemAction
	 */
	public MoveClipboardItemAction() {
	}
	
	public void doPerform(ActionMapping mapping, ActionForm form, 
			              HttpServletRequest request, HttpServletResponse response,
			              ActionErrors errors) 
	                       throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
		//Get our asset id
		String assetId = URLAction.getSelectedIdFromRequest(request);
		//Get our move action
		String moveAction = request.getParameter("moveAction");
		//Get our clipboard contents
		ManifestClipboard mc = ManifestClipboard.getManifestClipboard(this.getServlet().getServletContext());
		// Does nothing when no clipboard is obtained or no asset is selected.
		if ((mc != null) && (assetId != null)) {
			// Only the exact value "up" moves the item upward; any other value, or a missing
			// parameter, moves it down.
			if ((moveAction != null) && (moveAction.equals("up"))) {
				mc.moveUp(assetId);
			} else {
				mc.moveDown(assetId);
			}
		}
	} 

}
