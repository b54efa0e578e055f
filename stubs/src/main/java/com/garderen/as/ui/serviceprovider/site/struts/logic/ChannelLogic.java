// Stand-in for the CMS host: the channel editor's lookups in the repository.
package com.garderen.as.ui.serviceprovider.site.struts.logic;

import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;

public class ChannelLogic {
	/** The channel of that content-management id; null when there is none. */
	public static Channel findChannelByCMId(String channelId) throws ApplicationException, ValidationException {
		ManagedObject mo = ManagedObject.findByContentManagementId(new ChannelRef(channelId));
		return mo instanceof Channel ? (Channel) mo : null;
	}
}
