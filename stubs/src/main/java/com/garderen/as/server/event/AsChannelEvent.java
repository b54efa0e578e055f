// Stand-in for the CMS host: the event fired when a channel's content associations change.
package com.garderen.as.server.event;

import com.garderen.as.client.common.ref.ChannelRef;

import java.util.ArrayList;

public class AsChannelEvent extends AsEvent {
	private final ChannelRef channelRef;
	private final ArrayList changedCIAssocData;

	/** changedCIAssocData holds the ManagedObjectVCMRef of each content instance whose association changed. */
	public AsChannelEvent(String type, ChannelRef channelRef, ArrayList changedCIAssocData) {
		super(type);
		this.channelRef = channelRef;
		this.changedCIAssocData = changedCIAssocData;
	}

	public ChannelRef getChannelRef() {
		return channelRef;
	}

	public ArrayList getChangedCIAssocData() {
		return changedCIAssocData;
	}
}
