// Stand-in for the CMS host: a friendly URL (content type VgnExtFriendlyURL): SourceUrl names a channel (ChannelLink) or an item in it (ItemLink).
package com.garderen.ext.furl.javabean;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.ext.templating.link.LinkSpec;

public class FriendlyURL extends ContentInstance {
	/** The templating link of the item in the channel, or of the channel without an item. */
	public String getLinkUrl() throws ApplicationException {
		String channel = (String) getAttributeValue("ChannelLink");
		String item = (String) getAttributeValue("ItemLink");
		LinkSpec spec = new LinkSpec();
		spec.setOid(item == null || item.length() == 0 ? channel : item);
		spec.setChannelId(spec.getOid().equals(channel) ? null : channel);
		return LinkBuilder.buildLink(spec, null, false, false);
	}
}
