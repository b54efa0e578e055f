// Stand-in for the CMS host: the cache key of an object rendered for a request: its id, the requested channel and format.
package com.garderen.ext.templating.cache;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ext.templating.util.RequestContext;

public class RenderedManagedObjectCacheKey {
	private final String key;

	public RenderedManagedObjectCacheKey(ManagedObject mo, RequestContext rc) throws ApplicationException {
		Channel channel = rc.getRequestedChannel();
		key = mo.getContentManagementId().getId() + "|" + (channel == null ? "" : channel.getContentManagementId().getId())
				+ "|" + rc.getParameter("vgnextfmt");
	}

	public String getCacheKeyString() {
		return key;
	}
}
