/*
 * Forwards a single command from the request to the shared ConfigviewMgr instance. doPerform reads
 * the cvAction parameter and hands it to sendAction without checking it. A VgnException from the
 * manager becomes an ApplicationException, so callers only see the declared exception types.
 */
package com.garderen.vps.configview.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFImmediateAction;
import com.garderen.util.VgnException;
import com.garderen.vps.configview.ConfigviewMgr;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ConfigviewActAction extends SPFImmediateAction
{
	
	/**
	 * @see com.garderen.as.ui.serviceprovider.common.struts.action.SPFImmediateAction#doPerform(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionErrors)
	 */
	public void doPerform(ActionMapping actionmapping, ActionForm actionform, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, ActionErrors actionErrors) throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
	{
		// A missing parameter yields null, which is passed on to sendAction unchanged.
		String cvAction = httpServletRequest.getParameter("cvAction");
	    ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
	    try
        {
            configviewMgr.sendAction(cvAction);
        } catch (VgnException e)
        {
            // The VgnException is handed to ApplicationException.getOne together with this action,
            // and the result is thrown in its place.
            throw ApplicationException.getOne(this, e);
        }

	}

}
