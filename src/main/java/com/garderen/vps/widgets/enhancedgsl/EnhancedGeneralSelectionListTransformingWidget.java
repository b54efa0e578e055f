/*
 * Extends the general select transforming widget so that body rendering (not head) leaves a
 * RequestParameters object in the session and tells the template where to find it. The parent
 * initialization runs first. A RequestParameters object is then taken from the session under a
 * form-scoped key, or created with the current locale. It gets a user object attached, is stored
 * back under the same key, and that key is handed to the template as "rc_requestParamName".
 */
package com.garderen.vps.widgets.enhancedgsl;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.RiGeneralSelectTransformingWidget;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.vps.manifest.struts.logic.MyContentUserObject;

import java.util.Locale;
import java.util.Map;

public  class EnhancedGeneralSelectionListTransformingWidget extends
		RiGeneralSelectTransformingWidget
{
	public EnhancedGeneralSelectionListTransformingWidget(final AttributeDefinitionData data)
	{

		super(data);
	}

	/* ------------------------------------------------------------------------------------------------- */
	// Initialization
	/* ------------------------------------------------------------------------------------------------- */

	/**
	 * Initializes the parameters of the selection list and stores the request
	 * parameters, carrying the user object, in the session.
	 */
	protected void initializeParameters( final Map params, final boolean head,
			final Locale locale) throws ValidationException, AuthorizationException,
			ApplicationException
	{
		super.initializeParameters( params, head, locale);
		ContentRelationInstance cri = (ContentRelationInstance)_request.getAttribute("parentRelationAttr");
		// Head rendering, or a request without a session, keeps only the parameters the parent
		// set.
		if (!head && getSession() != null)
		{

			RequestParameters reqParams = null;
			String hbSessionKey = getSessionKey("requestParams");
			reqParams = (RequestParameters)getSession().getAttribute(hbSessionKey);

			// The locale is set only when the object is first created, so a reused session object
			// keeps the locale it was created with.
			if (reqParams == null)
			{
				reqParams = new RequestParameters();
				reqParams.setLocale(locale);
			}
			// The user object is replaced on every body rendering, including when the object came
			// from the session.
			reqParams.setUserObject(MyContentUserObject.getUserObject( 100));
			// Storing it back is what keeps a newly created object for later requests.
			getSession().setAttribute(getSessionKey("requestParams"), reqParams);
			// The template receives the session key name, not the object itself.
			params.put("rc_requestParamName", getSessionKey("requestParams"));
		}
	}
}
