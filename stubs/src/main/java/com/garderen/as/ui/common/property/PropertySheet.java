// Stand-in for the CMS host: one tab of a property page, with the steps the page runs on it.
package com.garderen.as.ui.common.property;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public interface PropertySheet {
	String getTitle();

	void setTitle(String title);

	String[] getScripts();

	void setScripts(String[] scripts);

	boolean isDirty();

	void setDirty(boolean dirty);

	void doPreInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
			throws ApplicationException, AuthorizationException, ValidationException;

	void doInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
			throws ApplicationException, AuthorizationException, ValidationException;

	void doLoad(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
			throws ApplicationException, AuthorizationException, ValidationException;

	void doSwitchTo(ActionMapping mapping, PropertyPage page, HttpServletRequest request, HttpServletResponse response,
			ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException;

	void doSwitchFrom(ActionMapping mapping, PropertyPage page, HttpServletRequest request, HttpServletResponse response,
			ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException;

	void doPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors)
			throws AuthorizationException, ValidationException, ApplicationException;

	ActionErrors validateSubmit(ActionMapping mapping, HttpServletRequest request);
}
