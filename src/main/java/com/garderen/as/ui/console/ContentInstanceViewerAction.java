/*
 * Prepares a property page for viewing a content instance: it resolves the selected asset through
 * the content-repository service provider and publishes it, with a provider id, as request
 * attributes. It then copies the provider id, path, selected ids and close flag from the request
 * into page attributes. A failure in the service-provider lookup is rethrown as a PPFException
 * before any path or id attribute is set.
 */
package com.garderen.as.ui.console;

import com.garderen.as.ui.common.property.PPFException;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.events.ISubmitEventNotifier;
import com.garderen.as.ui.common.property.events.SubmitEventNotifier;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.as.ui.spf.IServiceProvider;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderAuthn;
import com.garderen.as.ui.spf.ServiceProviderManager;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.util.VgnLocale;

import javax.servlet.http.HttpServletRequest;

public class ContentInstanceViewerAction
		extends CMAViewerAction
{
	/**
	 * Request attribute key under which initialize stores the resolved asset; the same text is
	 * written as a literal where it is set.
	 */
	private static final String CMAVIEWER_ASSET =
		"ui.console.cmaViewer.Asset";

	public ContentInstanceViewerAction()
	{
	}

	public void initialize(PropertyPage pp, HttpServletRequest request)
		throws PPFException
	{
		try
		{
			String contentRepositoryId = (new ContentRepositoryServiceProvider()).getId();
			String serviceProviderID = contentRepositoryId;
			// A spfSPId parameter only changes the id echoed back in the request; the asset lookup
			// below still goes through the content-repository provider.
			if (request.getParameter("spfSPId") != null)
				serviceProviderID = request.getParameter("spfSPId");
			String id = URLAction.getSelectedIdFromRequest(request);
			ServiceProviderAuthn spa = new ServiceProviderAuthn("");
			ServiceProviderManager spm = ServiceProviderManager.create(spa, VgnLocale.getLocale(request));
			IServiceProvider contentRepository = spm.getServiceProviderById(contentRepositoryId);
			IServiceProviderAsset asset = contentRepository.getDescendantById(id, null);
			request.setAttribute("spfSPId", serviceProviderID);
			pp.setAttribute("spfAId", id);
			request.setAttribute("ui.console.cmaViewer.Asset", asset);
		}
		catch (SPFException spfe)
		{
			throw (PPFException) PPFException.getOne(SPFErrorCode.FATAL_ERROR, this, ConsoleMsg.getMsgObject("54"), spfe);
		}
		String providerId = URLAction.getServiceProviderIdFromRequest(request);
		String pathTokens[] = URLAction.getPathFromRequest(request);
		String idList[] = URLAction.getSelectedIdsFromRequest(request);
		StringBuffer path = new StringBuffer();
		// Each token gets a leading slash, so tokens a and b give /a/b and an empty array gives an
		// empty path.
		for (int i = 0; i < pathTokens.length; i++)
		{
			path.append("/");
			path.append(pathTokens[i]);
		}

		if (!pp.isNewObject())
		{
			String theId = URLAction.getSelectedIdFromRequest(request);
			pp.setAttribute("consolePropertyObjectId", theId);
		}
		pp.setAttribute("consolePropertyObjectProviderId", providerId);
		pp.setAttribute("consolePropertyObjectPath", path.toString());
		pp.setAttribute("consolePropertyObjectPathTokens", pathTokens);
		pp.setAttribute("consolePropertyObjectIds", idList);
		pp.setRefreshCallingWindow(true);
		String propertiesClose = (String)request.getAttribute("propertiesClose");
		if (propertiesClose != null && propertiesClose.length() > 0)
			pp.setPropertiesClose((new Boolean(propertiesClose)).booleanValue());
		ISubmitEventNotifier submitEventNotifier = pp.getSubmitEventNotifier();
		// An existing notifier is kept; one built from this request is set only when none exists.
		if (submitEventNotifier == null)
			pp.setSubmitEventNotifier(new SubmitEventNotifier(request));
	}
}
