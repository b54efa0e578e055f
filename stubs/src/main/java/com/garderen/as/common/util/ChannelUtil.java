// Stand-in for the CMS host: channel ids and readable channel paths.
package com.garderen.as.common.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Repository;

public class ChannelUtil {

	public static boolean isChannelId(String id) {
		return id != null && id.length() == 40 && id.endsWith("____");
	}

	/**
	 * The channel's names from the root down, as "/root/child" (without the root unless includeRoot);
	 * longer than maxLength, it keeps its end after "...". Null when there is no such channel.
	 */
	public static String getReadableChannelPath(String channelId, int maxLength, boolean includeRoot) throws ApplicationException {
		ManagedObject mo = Repository.get().find(channelId);
		if (!(mo instanceof Channel)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String name : ((Channel) mo).getBreadcrumbNamePath(includeRoot)) {
			sb.append('/').append(name);
		}
		String path = sb.toString();
		return path.length() > maxLength ? "..." + path.substring(path.length() - Math.max(0, maxLength - 3)) : path;
	}
}
