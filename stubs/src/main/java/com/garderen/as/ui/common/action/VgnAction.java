// Stand-in for the CMS host: Struts action base that runs doPerform, saves its errors and returns getActionForward.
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
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
		}
		return getActionForward(mapping, form, request, response);
	}

	public abstract void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors) throws ApplicationException, ValidationException,
			AuthorizationException, IOException, ServletException;

	public abstract ActionForward getActionForward(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response);
}
