// Stand-in for the CMS host: the templating engine's finders and its cache of rendered objects.
package com.garderen.ext.templating.util;

import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.ext.templating.cache.BaseObjectCache;

public class ContentUtil {
	private static BaseObjectCache cache;

	/** The rendered-object cache: the class named by the setting objectcache.impl, else BaseObjectCache. */
	public static synchronized BaseObjectCache getObjectCache() throws ApplicationException {
		if (cache == null) {
			cache = (BaseObjectCache) SysUtil.getImplInstance("objectcache.impl", BaseObjectCache.class);
			cache.initialize();
		}
		return cache;
	}

	public static ManagedObject getManagedObject(ManagedObjectVCMRef ref) throws ApplicationException {
		try {
			return ManagedObject.findByContentManagementId(ref);
		} catch (ValidationException e) {
			throw ApplicationException.getOne(ContentUtil.class, e);
		}
	}

	public static ManagedObject findManagedObjectByVCMRef(ManagedObjectVCMRef ref) throws ApplicationException {
		return getManagedObject(ref);
	}

	public static ManagedObject findManagedObjectByRef(ManagedObjectVCMRef ref) throws ApplicationException {
		return getManagedObject(ref);
	}

	public static Site getSiteByChannel(Channel channel) throws ApplicationException {
		try {
			return Site.findByChannel(new ChannelRef(channel));
		} catch (ValidationException e) {
			throw ApplicationException.getOne(ContentUtil.class, e);
		}
	}

	public static void expireFromCache(ManagedObjectVCMRef ref) throws ApplicationException {
		getObjectCache().removeObjectsOf(ref.getId());
	}

	public static void expireFromCache(ManagedObject mo) throws ApplicationException {
		expireFromCache(mo.getContentManagementId());
	}
}
