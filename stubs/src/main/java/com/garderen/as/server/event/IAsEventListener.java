// Stand-in for the CMS host: a listener that AsEventDispatcher calls for each event.
package com.garderen.as.server.event;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

public interface IAsEventListener {
	void consume(AsEvent event) throws ApplicationException, AuthorizationException, ValidationException;

	int getPriority();
}
