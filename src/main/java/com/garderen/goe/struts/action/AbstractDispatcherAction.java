/*
 * Dispatches a request to create a new content instance. doPerform reads the project id and
 * content type from the request and hands them to the new-instance action that a subclass supplies
 * through getNewInstanceAction. It then stores that action's forward in the LDD_FORWARD request
 * attribute. getActionForward reads that attribute, so it depends on doPerform having run earlier
 * in the same request; when no forward is there, it falls back to a page that closes the window.
 */
package com.garderen.goe.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.console.ContentItemInContextCreatorHelper;
import com.garderen.as.ui.console.rbhp.RoleBasedHomePageMsg;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.util.MsgObject;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class AbstractDispatcherAction extends SPFAction{
	
	public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors) throws ApplicationException, 
			ValidationException, AuthorizationException, IOException, ServletException {
		// Put the spfProjId in spfRP and clear the spfLP, so the properties tab
		// will be positioned correctly
		// when returning from this window.
		String spfProjId = getProjectId(request); 
		// The normalized path, not the raw parameter, is what both spfRP and the delegate's
		// project id receive.
		spfProjId = ContentItemInContextCreatorHelper.normalizePath(spfProjId,null);
		request.setAttribute("spfRP", spfProjId);
		request.setAttribute("spfLP", "");
		// Request for properties close
		request.setAttribute("propertiesClose", Boolean.TRUE.toString());
		// get content-Type id
		String ctId = getContentTypeId( request );
		// Delegate to the NewInstance Action supplied by the subclass
		AbstractNewInstanceAction newInstanceAction = getNewInstanceAction();
		// The delegate is configured before perform is called, so it creates the asset for this
		// project and type rather than using its own defaults.
		newInstanceAction.setProjectId(spfProjId);
		newInstanceAction.setObjectType(ctId);
		// The delegate runs against the same mapping, form, request and response, so the
		// attributes set above are visible to it.
		ActionForward actionForward = newInstanceAction.perform(mapping, form, request, response);
		// Stored even when null; getActionForward treats a null attribute the same as a missing
		// one.
		request.setAttribute("LDD_FORWARD", actionForward);
		// A null forward means the delegate produced nothing to show, so an error is recorded
		// under an empty key in addition to the fallback forward.
		if (actionForward == null) {
			MsgObject mo = RoleBasedHomePageMsg.getMsgObject("23");
			errors.add("", new VgnActionError(mo));
		}
	}
	/*
	 * @see
	 * com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction#getActionForward(org
	 * .apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward getActionForward(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// A null value here covers both a failed delegate and a request in which doPerform stored
		// nothing.
		ActionForward af = (ActionForward) request.getAttribute("LDD_FORWARD");
		if (af == null) {
			af = getDefaultErrorActionForward();
		}

		return af;
	}

	/**
	 * @param request
	 * @return String projectId
	 */
	private String getProjectId(HttpServletRequest request) {
		String ret = request.getParameter("spfProjId");
		return ret;
	}

	/**
	 * @param request
	 * @return String ContentType Id
	 */
	protected String getContentTypeId( HttpServletRequest request ) throws ValidationException, ApplicationException{
		String ret = request.getParameter("spfOT");
		
		// If no content type is found under that name, the raw spfOT value is returned unchanged,
		// so callers may receive either a name or a content management id.
		ContentType ct = (ContentType) ContentType.findByName(ret);
		if ( ct != null ){
			ret = ct.getContentManagementId().getId();
		}
		
		return ret;
	}
	/**
	 * default action forward if we are unable get the asset
	 * 
	 * @return The associated ActionForward
	 */
	protected ActionForward getDefaultErrorActionForward() {
		// Used whenever no forward was stored, so a failed creation ends by closing the window in
		// the AppConsole context.
		VgnActionForward af = new VgnActionForward();
		af.setContext("/AppConsole");
		af.setPath("/secure/common/windowClose.jsp");
		return af;
	}
	/**
	 * doPerform sets the project id and object type on whatever instance this returns, and both
	 * subclasses create a new one on every call.
	 */
	protected abstract AbstractNewInstanceAction  getNewInstanceAction();
}
