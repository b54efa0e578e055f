// Stand-in for the CMS host: what a link printer is asked to link to: site, format, channel path, file name and extension.
package com.garderen.as.server.logic.render.link;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;

public interface IRenderLinkSpec {
	String getSiteName();

	String getFormat();

	/** The channels from the site's home channel down to the channel linked to. */
	Channel[] getChannelAncestry() throws ApplicationException;

	Channel getChannelContext() throws ApplicationException;

	boolean isDirectory();

	String getFileName();

	String getExtension();

	/** Records an object the link depends on. */
	void addDependency(ManagedObjectVCMRef ref) throws ApplicationException;
}
