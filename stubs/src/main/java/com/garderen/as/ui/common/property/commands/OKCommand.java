// Stand-in for the CMS host: the page's OK command; it runs doSubmit and closes the window, or shows the page
// again when there are errors.
package com.garderen.as.ui.common.property.commands;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OKCommand extends RefreshCommand {
	public ActionForward handle(String command, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors)
			throws AuthorizationException, ValidationException, ApplicationException {
		if (errors.isEmpty()) {
			doSubmit(command, mapping, form, request, response, errors);
		}
		return errors.isEmpty() ? mapping.findForward("windowClose") : mapping.getInputForward();
	}

	protected void doSubmit(String command, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors)
			throws AuthorizationException, ValidationException, ApplicationException {
	}
}
