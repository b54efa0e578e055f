/*
 * Creates the asset for a new content instance. The request-based createAsset configures the
 * content type from the request, asks it for a new instance, and passes that instance to the
 * abstract createAsset, which a subclass implements to wrap it. Any ApplicationException along the
 * way is rethrown as a fatal SPFException.
 */
package com.garderen.goe.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.coe.struts.action.COENewInstanceAction;
import com.garderen.as.ui.cm.coe.struts.action.CoeActionMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectAsset;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractNewInstanceAction extends COENewInstanceAction{
	protected IServiceProviderAsset createAsset(HttpServletRequest request) throws SPFException {
		try {
			ObjectType ctype = configureContentType(request);
			// The cast assumes the configured type produces a ContentInstance.
			ContentInstance ci = (ContentInstance) ctype.newInstance();
			return createAsset(ci);
		} catch (ApplicationException ex) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, CoeActionMsg.getMsgObject("24"), ex);
		}
	}
	protected abstract  ManagedObjectAsset createAsset(ContentInstance ci) throws SPFException;

}
