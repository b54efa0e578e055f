// Stand-in for the CMS host: the link call the templating engine offers to stylesheets.
package com.garderen.ext.templating.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.ext.templating.link.LinkSpec;

public class XSLPageUtil {
	/** The link of oid in the channel (none when empty) and format. */
	public static String buildLinkURI(RequestContext rc, String oid, String channelId, String format) throws ApplicationException {
		LinkSpec spec = new LinkSpec();
		spec.setOid(oid);
		spec.setChannelId(channelId == null || channelId.length() == 0 ? null : channelId);
		spec.setFormat(format);
		return LinkBuilder.buildLink(spec, rc, false, false);
	}
}
