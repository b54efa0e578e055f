// Stand-in for the CMS host: the templating engine's object cache, in memory, with a time to live per entry.
package com.garderen.ext.templating.cache;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseObjectCache {
	private final Map<String, Object[]> entries = new ConcurrentHashMap<String, Object[]>();

	public void initialize() throws ApplicationException {
	}

	public void removeAllSimpleObjects() throws ApplicationException {
		entries.clear();
	}

	public void putSimpleObject(String key, Object value, long absoluteTimeToLiveInMinutes) throws ApplicationException {
		entries.put(key, new Object[] {value, System.currentTimeMillis() + absoluteTimeToLiveInMinutes * 60000L});
	}

	public void removeSimpleObject(String key) throws ApplicationException {
		entries.remove(key);
	}

	public Object getSimpleObject(String key) throws ApplicationException {
		Object[] entry = entries.get(key);
		if (entry != null && (Long) entry[1] < System.currentTimeMillis()) {
			removeSimpleObject(key);
			entry = null;
		}
		return entry == null ? null : entry[0];
	}

	/** Expires every entry rendered for the object: their keys start with its id (see RenderedManagedObjectCacheKey). */
	public void removeObjectsOf(String id) throws ApplicationException {
		for (String key : entries.keySet()) {
			if (key.startsWith(id)) {
				removeSimpleObject(key);
			}
		}
	}
}
