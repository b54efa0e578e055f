// Stand-in for the CMS host: saves what a property page's sheets hold.
package com.garderen.as.ui.common.property;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public interface PropertySheetPersistor {
	PersistorResult doCommit(PropertyPage page, ActionErrors errors, HttpServletRequest request, PersistorResult result)
			throws AuthorizationException, ApplicationException, ValidationException;
}
