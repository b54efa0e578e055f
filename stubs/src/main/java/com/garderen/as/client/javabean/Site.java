// Stand-in for the CMS host: a site, with its home channel and unassigned-content channel.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.SiteContentTypeAssocData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.cms.client.common.ObjectId;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Site extends ManagedObject {
	protected String homeChannelId;
	protected String unassignedChannelId;
	protected String appInstanceName;

	public static Site findByName(String name) throws ApplicationException, ValidationException {
		for (Site s : Repository.get().all(Site.class)) {
			if (name != null && name.equals(s.getName())) {
				return s;
			}
		}
		return null;
	}

	public static Site findById(ObjectId siteId) throws ApplicationException, ValidationException {
		ManagedObject mo = siteId == null ? null : Repository.get().find(siteId.toString());
		return mo instanceof Site ? (Site) mo : null;
	}

	/** The site whose channel tree holds the channel. */
	public static Site findByChannel(ChannelRef ref) throws ApplicationException, ValidationException {
		Channel c = (Channel) Repository.get().find(ref.getId());
		if (c == null) {
			return null;
		}
		String root = c.getRootChannel().id;
		for (Site s : Repository.get().all(Site.class)) {
			if (root.equals(s.homeChannelId)) {
				return s;
			}
		}
		return c.getData().getSiteRef() == null ? null : (Site) Repository.get().find(c.getData().getSiteRef().getId());
	}

	public static IPagingList findAll(boolean includeInactive, RequestParameters rp) throws ApplicationException, ValidationException {
		return findAll();
	}

	public static IPagingList findAll() throws ApplicationException, ValidationException {
		return new ArrayPagingList(Repository.get().all(Site.class).toArray());
	}

	public ObjectId getId() {
		return id == null ? null : new ObjectId(id);
	}

	public Site getData() {
		return this;
	}

	public String getAppInstanceName() {
		return appInstanceName;
	}

	public Channel getHomeChannel() {
		return (Channel) Repository.get().find(homeChannelId);
	}

	public Channel getHomeChannel(RequestParameters rp) {
		return getHomeChannel();
	}

	/** The channel below the home channel named "Application Assets". */
	public Channel getApplicationAssetsChannel(RequestParameters rp) throws ApplicationException, RemoteException {
		for (Channel c : Repository.get().all(Channel.class)) {
			if ("Application Assets".equals(c.getName()) && c.getData().getParentChannelRef() != null
					&& c.getData().getParentChannelRef().getId().equals(homeChannelId)) {
				return c;
			}
		}
		return null;
	}

	public Channel getUnassignedContentChannel() {
		return (Channel) Repository.get().find(unassignedChannelId != null ? unassignedChannelId : homeChannelId);
	}

	ManagedObject copy() {
		Site c = (Site) super.copy();
		c.homeChannelId = homeChannelId;
		c.unassignedChannelId = unassignedChannelId;
		c.appInstanceName = appInstanceName;
		return c;
	}

	/** Refs to the content types enabled for the site. */
	public Collection getContentTypes() throws ApplicationException, RemoteException {
		List<ContentTypeRef> refs = new ArrayList<ContentTypeRef>();
		for (SiteContentTypeAssocData assoc : SiteContentType.findBySite(new SiteRef(this)).getData().getContentTypeAssocs()) {
			refs.add(assoc.getContentTypeId());
		}
		return refs;
	}
}
