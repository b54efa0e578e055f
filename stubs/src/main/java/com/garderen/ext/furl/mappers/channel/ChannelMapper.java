// Stand-in for the CMS host: the channel mapper: a path of channel names below a site's home channel maps to that channel's page.
package com.garderen.ext.furl.mappers.channel;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.ext.furl.javabean.UrlMapping;
import com.garderen.ext.furl.mappers.AbstractUrlMapperExt;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.ext.templating.link.LinkSpec;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

public class ChannelMapper extends AbstractUrlMapperExt {
	/** A friendly URL item's mapping first; else the channel whose names below the root are the path's segments. */
	public UrlMapping getMapping(String furl, HttpServletRequest request) throws ApplicationException {
		UrlMapping mapping = super.getMapping(furl, request);
		String[] segments = furl.replaceAll("^/+|/+$", "").split("/+");
		for (Object o : Channel.findByName(segments[segments.length - 1]).asList()) {
			Channel channel = (Channel) o;
			if (mapping == null && Arrays.equals(segments, channel.getBreadcrumbNamePath(false))) {
				LinkSpec spec = new LinkSpec();
				spec.setOid(channel.getContentManagementId().getId());
				mapping = new UrlMapping(LinkBuilder.buildLink(spec, null, false, false));
			}
		}
		return mapping;
	}
}
