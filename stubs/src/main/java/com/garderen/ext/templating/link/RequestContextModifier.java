// Stand-in for the CMS host: a plug-in that adjusts the request context before rendering (named by the setting requestcontext.modifier).
package com.garderen.ext.templating.link;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.util.RequestContext;

public interface RequestContextModifier {
	void populate(RequestContext requestContext) throws ApplicationException;
}
