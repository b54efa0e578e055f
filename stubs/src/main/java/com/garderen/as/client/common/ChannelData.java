// Stand-in for the CMS host: the data of a channel: name, description, active flag, parent channel and site.
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.cms.client.common.ObjectId;

import java.io.Serializable;

public class ChannelData implements Serializable {
	private ObjectId id;
	private String name;
	private String description;
	private int orderAsSibling;
	private boolean active;
	private ChannelRef parentChannelRef;
	private SiteRef siteRef;

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean getActive() {
		return active;
	}

	/** The channel's place among its siblings. */
	public int getOrderAsSibling() {
		return orderAsSibling;
	}

	/** The parent channel; null for a site's root channel. */
	public ChannelRef getParentChannelRef() {
		return parentChannelRef;
	}

	public void setParentChannelRef(ChannelRef parentChannelRef) {
		this.parentChannelRef = parentChannelRef;
	}

	public SiteRef getSiteRef() {
		return siteRef;
	}

	public void setSiteRef(SiteRef siteRef) {
		this.siteRef = siteRef;
	}
}
