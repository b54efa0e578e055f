// Stand-in for the CMS host: the console's in-context creator (contentItemInContextCreator.do?spfOT=<content type name>&spfProjId=..&spfCustom=..): a new item of the type, opened on the property page registered for the type, with spfCustom handed on as a request attribute.
package com.garderen.as.ui.console.driver;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.coe.struts.action.COENewInstanceAction;
import com.garderen.as.ui.cm.coe.struts.action.CoeActionMsg;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ContentItemInContextCreator extends COENewInstanceAction {

	public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors)
			throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
		request.setAttribute("spfCustom", request.getParameter("spfCustom"));
		super.doPerform(mapping, form, request, response, errors);
	}

	/** The content type that spfOT names. */
	protected ObjectType configureContentType(HttpServletRequest request) throws SPFException {
		ContentType ct = null;
		try {
			ct = ContentType.findByName(getObjectType());
		} catch (ApplicationException e) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
		}
		if (ct == null) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, CoeActionMsg.getMsgObject("24"), null);
		}
		setObjectType(ct.getContentManagementId().getId());
		return super.configureContentType(request);
	}
}
