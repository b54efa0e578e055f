/*
 * Sets the scheme of a link's prefix after the default link population. The site root URL gets
 * https for secure content and http otherwise, and a new prefix is set only when the scheme has to
 * change.
 */
package com.garderen.cpsext.link;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.link.DefaultLinkSpecModifier;
import com.garderen.ext.templating.link.LinkSpec;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.ext.templating.util.SysUtil;

public class ManagedLinkSpecModifier extends DefaultLinkSpecModifier {
	private static final String DELIM = " ,";

	@Override
	public void populate(LinkSpec link, RequestContext requestContext) throws ApplicationException {
		if (SysUtil.isLoggingDebug()) {
		     SysUtil.debug("Populate link spec by ManagedLinkSpecModifier");
		}
		// The default population runs first, so a prefix set below replaces any prefix it chose.
		super.populate(link, requestContext);

		String contentOid = link.getOid();
		boolean secure = isSecure(contentOid);
		String prefix = SysUtil.getFullURL("/", (String) null);
		if (SysUtil.isLoggingDebug()) {
		     SysUtil.debug("Prefix before secure=" + prefix);
		}
		if (secure && prefix != null && prefix.indexOf("http") == 0 && prefix.indexOf("https") != 0){
			
			String newPrefix = "https" + prefix.substring(4);
			if (SysUtil.isLoggingDebug()) {
			     SysUtil.debug("Prefix after making secure=" + newPrefix);
			}
			link.setLinkPrefix(newPrefix);
		} else if (!secure && prefix != null && prefix.indexOf("https") == 0 ){
			String newPrefix = "http"+ prefix.substring(5);
			if (SysUtil.isLoggingDebug()) {
			     SysUtil.debug("Prefix after making unsecure=" + newPrefix);
			}
			link.setLinkPrefix(newPrefix);
		} else {
			if (SysUtil.isLoggingDebug()) {
			     SysUtil.debug("Prefix not modified");
			}
		}
		
	}
	
	/**
	 * Returns false for every oid, so only the switch from https to http can change a prefix.
	 */
	public boolean isSecure(String contentOid) throws ApplicationException {
		// No content is currently treated as secure.
		return false;

	}
}
