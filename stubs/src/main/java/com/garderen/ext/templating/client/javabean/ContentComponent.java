// Stand-in for the CMS host: a templating component: a content item that a template or page places in a region and that renders itself.
package com.garderen.ext.templating.client.javabean;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.cache.RenderedManagedObjectCacheKey;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.ext.templating.util.SysUtil;

public class ContentComponent extends VgnExtTemplatingObject {
	/** The XML handed to the component's stylesheet: its own XML. */
	public String toXML(RequestContext requestContext) throws ApplicationException {
		return toXML();
	}

	/** Renders the component for the templating driver: here its XML; components render through their stylesheets. */
	public String render(RequestContext requestContext) throws Exception {
		return toXML(requestContext);
	}

	/** Minutes a rendering stays cached: the setting templating.component.ttl. */
	public long getTTL() throws ApplicationException {
		return Long.parseLong(SysUtil.getConfigVal("templating.component.ttl", "0"));
	}

	/** The key its rendering is cached under. */
	public String createCacheKey(RenderedManagedObjectCacheKey key) throws ApplicationException {
		return key.getCacheKeyString();
	}

	public boolean isAutoRefresh() throws ApplicationException {
		return false;
	}
}
