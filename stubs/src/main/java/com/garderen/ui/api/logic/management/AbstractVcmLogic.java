// Stand-in for the CMS host: base of the new-console logic classes: the request they serve and their failures.
package com.garderen.ui.api.logic.management;

import com.garderen.logging.context.ContextLogger;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;

import java.util.Locale;

public class AbstractVcmLogic {
	protected static final String RESOURCE = "com.garderen.ui.api.l10n.VCMResource";
	protected final ContextLogger log = ContextLogger.getLogger(getClass());
	private Request request;

	public void setRequest(Request request) {
		this.request = request;
	}

	public Request getRequest() {
		return request;
	}

	public Locale getLocale() {
		return request.getLocale();
	}

	protected UIException uiException(String key, Throwable cause) {
		return UIException.create(RESOURCE, getLocale(), key, cause);
	}

	protected UIException uiException(String key, String argument, Throwable cause) {
		return UIException.create(RESOURCE, getLocale(), key + (argument == null || argument.length() == 0 ? "" : " " + argument), cause);
	}
}
