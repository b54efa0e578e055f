// Stand-in for the CMS host: base of the new-console actions, whose methods take (Request, Method, data map).
package com.garderen.ui.api.action;

import com.garderen.logging.context.ContextLogger;

public class AbstractVcmAction {
	protected final ContextLogger log = ContextLogger.getLogger(getClass());
}
