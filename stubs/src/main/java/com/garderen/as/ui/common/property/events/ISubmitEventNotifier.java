// Stand-in for the CMS host: reports a saved property page to the script of the window that opened it.
package com.garderen.as.ui.common.property.events;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

public interface ISubmitEventNotifier {
	String getJSName();

	String getJSArgs();

	String getMask();

	SubmitEvent getSubmitEvent(Object baseObject, String objectId, String commandId, boolean isNewObject);

	void dispatchSubmitEvent(SubmitEvent submitEvent)
			throws ApplicationException, ValidationException, AuthorizationException;

	String getScript();
}
