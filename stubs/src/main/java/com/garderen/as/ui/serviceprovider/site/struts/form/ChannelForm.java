// Stand-in for the CMS host: the channel editor's property sheet: the channel's path, name, description, state and parent.
package com.garderen.as.ui.serviceprovider.site.struts.form;

import com.garderen.as.ui.common.property.BasePropertySheet;

public class ChannelForm extends BasePropertySheet {
	private String path;
	private String channelId;
	private String channelName;
	private String description;
	private boolean active;
	private int orderAsSibling;
	private String parentId;
	private String parentName;

	/** The path the form shows: the one it holds, else the channel's breadcrumb names joined by "/". */
	public static String getExistingPath(String path, String[] breadCrumbNamePath) {
		return path != null && path.length() > 0 ? path : "/" + String.join("/", breadCrumbNamePath);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getOrderAsSibling() {
		return orderAsSibling;
	}

	public void setOrderAsSibling(int orderAsSibling) {
		this.orderAsSibling = orderAsSibling;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
