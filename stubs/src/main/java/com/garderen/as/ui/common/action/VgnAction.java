// Stand-in for the CMS host: Struts action base that runs doPerform, saves its errors and returns getActionForward, or the error forward when it saved errors.
package com.garderen.as.ui.common.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.util.VgnException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class VgnAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ActionErrors errors = new ActionErrors();
		try {
			doPerform(mapping, form, request, response, errors);
		} catch (VgnException e) {
			errors.add(e.getClass().getName(), new VgnActionError(e));
		}
		ActionForward forward = getActionForward(mapping, form, request, response);
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			forward = getErrorActionForward(forward, mapping, form, request, response, errors);
		}
		return forward;
	}

	/** Struts 1.0's entry, as the project's dispatchers call it on the actions they create: runs execute. */
	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			return execute(mapping, form, request, response);
		} catch (IOException | ServletException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	/** The forward when the action saved errors: the default error forward, else the current one. */
	public ActionForward getErrorActionForward(ActionForward afCurrent, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response, ActionErrors errors) {
		ActionForward forward = getDefaultErrorActionForward();
		return forward == null ? afCurrent : forward;
	}

	protected ActionForward getDefaultErrorActionForward() {
		return null;
	}

	public abstract void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors) throws ApplicationException, ValidationException,
			AuthorizationException, IOException, ServletException;

	public abstract ActionForward getActionForward(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response);
}
