// Stand-in for the CMS host: a channel of a site's channel tree; its name, parent and site are in its ChannelData.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ChannelData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.cms.client.common.ObjectId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Channel extends ManagedObject {
	protected ChannelData data = new ChannelData();

	public static IPagingList findByName(String name) throws ApplicationException {
		List<Object> found = new ArrayList<Object>();
		for (Channel c : Repository.get().all(Channel.class)) {
			if (name != null && name.equals(c.getName())) {
				found.add(c);
			}
		}
		return new ArrayPagingList(found.toArray());
	}

	/** The channels the content item is associated with. */
	public static IPagingList findByContentInstance(ManagedObjectVCMRef ref) throws ApplicationException {
		List<Object> found = new ArrayList<Object>();
		ManagedObject mo = ref == null ? null : Repository.get().find(ref.getId());
		if (mo != null) {
			for (String cid : mo.channels) {
				ManagedObject c = Repository.get().find(cid);
				if (c != null) {
					found.add(c);
				}
			}
		}
		return new ArrayPagingList(found.toArray());
	}

	public ObjectId getId() {
		return id == null ? null : new ObjectId(id);
	}

	public ChannelData getData() {
		return data;
	}

	public void setData(ChannelData data) {
		this.data = data;
	}

	public String getName() {
		return data.getName();
	}

	/** The parent channel, or null for a root channel. */
	Channel parentChannel() {
		return data.getParentChannelRef() == null ? null : (Channel) Repository.get().find(data.getParentChannelRef().getId());
	}

	/** The site of the channel's root channel; empty when it has none. */
	public SiteRef[] getSiteRefs() {
		SiteRef siteRef = getRootChannel().data.getSiteRef();
		return siteRef == null ? new SiteRef[0] : new SiteRef[] { siteRef };
	}

	public Channel getRootChannel() {
		Channel c = this;
		while (c.parentChannel() != null) {
			c = c.parentChannel();
		}
		return c;
	}

	/** The channels from the root down to this one; includeRoot false leaves the root out. */
	public Channel[] getBreadcrumbPath(boolean includeRoot) {
		List<Channel> path = new ArrayList<Channel>();
		for (Channel c = this; c != null; c = c.parentChannel()) {
			path.add(c);
		}
		Collections.reverse(path);
		if (!includeRoot && !path.isEmpty()) {
			path.remove(0);
		}
		return path.toArray(new Channel[0]);
	}

	public String[] getBreadcrumbNamePath(boolean includeRoot) {
		Channel[] path = getBreadcrumbPath(includeRoot);
		String[] names = new String[path.length];
		for (int i = 0; i < path.length; i++) {
			names[i] = path[i].getName();
		}
		return names;
	}

	ManagedObject copy() {
		Channel c = (Channel) super.copy();
		c.data = data;
		return c;
	}
}
