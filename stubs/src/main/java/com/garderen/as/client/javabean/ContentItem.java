// Stand-in for the CMS host: a managed object that lives in a project and can be associated with channels.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.exception.ApplicationException;

import java.util.ArrayList;
import java.util.List;

public class ContentItem extends ManagedObject {

	public ChannelRef[] getChannelAssociations() {
		List<ChannelRef> refs = new ArrayList<ChannelRef>();
		for (String cid : channels) {
			refs.add(new ChannelRef(cid));
		}
		return refs.toArray(new ChannelRef[0]);
	}

	public ChannelRef[] getChannelRefs() {
		return getChannelAssociations();
	}

	public void setChannelAssociations(ChannelRef[] refs) {
		channels.clear();
		for (ChannelRef ref : refs) {
			if (!channels.contains(ref.getId())) {
				channels.add(ref.getId());
			}
		}
	}

	public void setChannelRefs(ChannelRef[] refs) {
		setChannelAssociations(refs);
	}

	/** The channels the item is associated with. */
	public IPagingList getChannels(RequestParameters rp) throws ApplicationException {
		return Channel.findByContentInstance(getContentManagementId());
	}

	public IPagingList getAssociatedChannels(RequestParameters rp) throws ApplicationException {
		return getChannels(rp);
	}

	public void addChannel(Channel channel) {
		String cid = channel.getContentManagementId().getId();
		if (!channels.contains(cid)) {
			channels.add(cid);
		}
	}
}
