// Stand-in for the CMS host: a reference to a channel by its id.
package com.garderen.as.client.common.ref;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.cms.client.common.ObjectId;

import java.rmi.RemoteException;

public class ChannelRef extends ManagedObjectVCMRef {
	public ChannelRef(String id) {
		super(id);
	}

	public ChannelRef(ObjectId id) {
		super(id.toString());
	}

	public ChannelRef(Channel channel) {
		super(channel.getContentManagementId().getId());
	}

	public ManagedObjectVCMRef asManagedObjectVCMRef() {
		return asManagedObjectRef();
	}

	public Channel getChannel() throws ApplicationException, RemoteException {
		return getChannel(null);
	}

	public Channel getChannel(RequestParameters rp) throws ApplicationException, RemoteException {
		return (Channel) retrieveManagedObject(rp);
	}
}
