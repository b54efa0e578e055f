// Stand-in for the CMS host: a property page command that, when run, shows the page again.
package com.garderen.as.ui.common.property.commands;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.events.ButtonCommandEvent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RefreshCommand {
	/** Called for each page step (doPreInit, doInit, ...) so the command can set up its button. */
	public void listen(ButtonCommandEvent event) throws ValidationException, ApplicationException, AuthorizationException {
	}

	public ActionForward handle(String command, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors)
			throws AuthorizationException, ValidationException, ApplicationException {
		return mapping.getInputForward();
	}
}
