package com.garderen.vps.images.utils.struts.action;

import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.UiCommonMsg;
import com.garderen.as.ui.common.WindowControlBean;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.common.widgets.FileTransformingWidget;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFIndirectAction;
import com.garderen.util.MsgObject;
import com.garderen.vps.images.utils.ImageResizer;
import com.garderen.vps.images.utils.struts.form.ImageResizerForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Used to display the confirmation of the resize and then close the pop up
 * window once the resize is done
 */
public class ImageResizeAction extends SPFIndirectAction
{

	/**
     * Implementation of getActionForward. If no spfMask was passed, a reload
     * bean is created so the client side refreshes the properties and manages
     * the closing of the pop up window
     * 
     * @param mapping
     *            struts loaded action mapping
     * @param form
     *            struts loaded form
     * @param request
     *            HTTP request
     * @param response
     *            HTTP response
     * @return action forward
     */
	public ActionForward getActionForward(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Success always closes the pop up through windowClose.jsp in the AppConsole context, with
		// or without a mask; the error forward below uses the same target.
		VgnActionForward af = new VgnActionForward();
		af.setContext("/AppConsole");
		af.setPath("/secure/common/windowClose.jsp");
		String spfMask = request.getParameter("spfMask");

		// without a mask, generate the reload bean to have control over the
		// pop up page
		if (spfMask == null || spfMask.length() <= 0)
		{
			// Only when spfMask is missing or empty: the reload bean marks the properties dirty
			// and asks for a "refresh", so the opener shows the resized file. With a mask the
			// window just closes.
			WindowControlBean wcb = WindowControlBean.createReloadBean(request, false);
			wcb.setPropertiesCommand("refresh");
			wcb.setPropertiesDirty(true);
		}

		return af;
	}

	/**
	 * complete the workflow for image resize event
	 */
	public void doPerform(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response,
			ActionErrors errors) throws ApplicationException,
			ValidationException,
			AuthorizationException,
			IOException,
			ServletException
	{
		ImageResizerForm irForm = (ImageResizerForm) form;
		ImageResizer imageResizer = new ImageResizer();
		// The resized file is created before any session handling, so it already exists even if
		// the session check below throws.
		StaticFileRef fileRef = imageResizer.submitImageResizerForm(irForm);

		String sessionVar = request.getParameter("vgnSessionVar");
		// Without a vgnSessionVar the new file's id is not stored anywhere; the resize still
		// happens.
		if (sessionVar != null && sessionVar.length() > 0)
		{

			// make sure the right session is active before storing the id of
			// the resized file in it
			VgnSessionMgr.setupActiveSession(request);
			// A null session is reported as an INVALID_SESSION validation error, not silently
			// skipped.
			VgnSession session = VgnSessionMgr.getSession(request, false);
			if (session == null)
			{
				MsgObject mo = UiCommonMsg.getMsgObject("43");
				throw ValidationException.getOne(ASErrorCode.INVALID_SESSION, this, mo);

			} else
			{
				// The key comes from FileTransformingWidget, so the widget that opened the dialog
				// can read the id back under the same derived key.
				String sessionKey = FileTransformingWidget.getUploadSessionKey(sessionVar);
				session.setAttribute(sessionKey, fileRef.asManagedObjectVCMRef().getId());
			}
		}

	}

	/**
	 * If an error has occurred during execution of the action, use this method
	 * to provide an action forward and navigation when an error occurred.
	 * 
	 * @param afCurrent
	 *            -- Action forward used by the action.
	 * @param mapping
	 *            -- Action Mapping specified in struts-config.xml and loaded.
	 * @param form
	 *            -- the form associated with this action.
	 * @param request
	 *            -- HTTP Request
	 * @param response
	 *            -- HTTP Response
	 * @param errors
	 *            -- errors which occurred during execution
	 */
	public ActionForward getErrorActionForward(ActionForward afCurrent,
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response,
			ActionErrors errors)
	{
		// The current forward and the collected errors are ignored; every failure closes the pop
		// up.
		return getDefaultErrorActionForward();
	}
	
	/*
	 * Closes the pop up window, same as the successful result
	 */
	protected ActionForward getDefaultErrorActionForward()
	{
		VgnActionForward af = new VgnActionForward();
		af.setContext("/AppConsole");
		af.setPath("/secure/common/windowClose.jsp");
		return af;
	}

}
