// Stand-in for the CMS host: fills the parts of a link spec left open: the templating URL path prefix and the default link fragment.
package com.garderen.ext.templating.link;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.ext.templating.util.SysUtil;

public class DefaultLinkSpecModifier {
	public void populate(LinkSpec link, RequestContext requestContext) throws ApplicationException {
		try {
			if (link.getContext() == null) {
				link.setContext(ConfigUtil.getURLPathPrefix("templating"));
			}
		} catch (ConfigException e) {
			throw SysUtil.getApplicationException(DefaultLinkSpecModifier.class, e);
		}
		if (link.getLinkUriFrag() == null) {
			link.setLinkUriFrag(SysUtil.getDefaultLinkFragment());
		}
	}
}
