// Stand-in for the CMS host: the templating driver (/vgn-ext-templating/templating.jsp?vgnextoid=<id>&vgnextchannel=<channel id>): links an item in its channel, and renders a component through the rendered-object cache, through the request-context modifier, the link printer (setting render.link.printer) and the link-spec modifier named in the host settings.
package com.garderen.as.ui.console.driver;

import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.server.logic.render.link.IResourceIdentifierPrinter;
import com.garderen.as.server.logic.render.link.RenderLinkSpec;
import com.garderen.ext.templating.cache.BaseObjectCache;
import com.garderen.ext.templating.cache.RenderedManagedObjectCacheKey;
import com.garderen.ext.templating.client.javabean.ContentComponent;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.ext.templating.link.LinkSpec;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.ext.templating.util.SysUtil;

import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class TemplatingDriver {
	/** The item's render link (a channel's is its directory), its templating link and, for a component, its rendering. */
	public static String render(HttpServletRequest request) throws Exception {
		RequestContext requestContext = new RequestContext(request, null);
		String oid = request.getParameter("vgnextoid");
		ManagedObject mo = oid == null ? null : ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(oid));
		Channel channel = requestContext.getRequestedChannel();
		if (mo == null || channel == null) {
			throw new IllegalArgumentException("No item " + oid + " in a channel");
		}
		Site site = Site.findByChannel(new ChannelRef(channel));
		String format = request.getParameter("vgnextfmt");
		RenderLinkSpec renderLinkSpec = new RenderLinkSpec(site == null ? null : site.getName(), format,
				channel.getBreadcrumbPath(true), mo instanceof Channel ? null : mo.getName(),
				SysUtil.getConfigVal("render.link.extension", "html"));
		IResourceIdentifierPrinter printer = (IResourceIdentifierPrinter) SysUtil.getImplInstance("render.link.printer", null);
		LinkSpec linkSpec = new LinkSpec();
		linkSpec.setOid(oid);
		linkSpec.setChannelId(channel.getContentManagementId().getId());
		linkSpec.setFormat(format);
		return "<html><body><p>Render link: <a class=\"renderLink\">" + printer.buildRenderLink(renderLinkSpec)
				+ "</a></p><p>Depends on: " + renderLinkSpec.getDependencies().stream().map(ManagedObjectVCMRef::getId).collect(Collectors.joining(" "))
				+ "</p><p>Templating link: <a href=\""
				+ LinkBuilder.buildLink(linkSpec, requestContext, false, true) + "\">" + mo.getName() + "</a></p>"
				+ (mo instanceof ContentComponent ? render((ContentComponent) mo, requestContext) : "") + "</body></html>";
	}

	/**
	 * A component's rendering from the object cache under the key the component makes; else rendered and cached for
	 * its time to live in minutes (not at all for 0). An auto-refresh entry whose time has passed is served once more
	 * while it is rendered anew into the cache.
	 */
	private static String render(ContentComponent component, RequestContext requestContext) throws Exception {
		BaseObjectCache cache = ContentUtil.getObjectCache();
		String key = component.createCacheKey(new RenderedManagedObjectCacheKey(component, requestContext));
		Object[] entry = (Object[]) cache.getSimpleObject(key);
		if (entry != null && (Long) entry[1] > System.currentTimeMillis()) {
			return (String) entry[0];
		}
		String rendering = component.render(requestContext);
		long ttl = component.getTTL();
		if (ttl > 0) {
			cache.putSimpleObject(key, new Object[] {rendering, System.currentTimeMillis() + ttl * 60000L},
					component.isAutoRefresh() ? Integer.MAX_VALUE : ttl);
		}
		return entry == null ? rendering : (String) entry[0];
	}
}
