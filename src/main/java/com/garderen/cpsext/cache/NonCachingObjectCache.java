/*
 * An object cache that keeps nothing: every store and removal is ignored, and every lookup returns
 * null.
 */
package com.garderen.cpsext.cache;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.cache.BaseObjectCache;

/**
 * An object cache that stores nothing, so no object is ever returned from it.
 */
public class NonCachingObjectCache extends BaseObjectCache {
    public NonCachingObjectCache() {
        super();
    }

    public void initialize() throws com.garderen.as.client.exception.ApplicationException {

    }

    public void removeAllSimpleObjects() throws com.garderen.as.client.exception.ApplicationException {

    }

    /**
     * The value and time-to-live are discarded, so a later get for this key still returns null.
     */
    public void putSimpleObject(java.lang.String key, java.lang.Object value,
        long absoluteTimeToLiveInMinutes) throws com.garderen.as.client.exception.ApplicationException {

    }

    public void removeSimpleObject(java.lang.String key) throws com.garderen.as.client.exception.ApplicationException {

    }

    /**
     * Returns null for every key, whatever was put before.
     */
    public java.lang.Object getSimpleObject(java.lang.String key) throws com.garderen.as.client.exception.ApplicationException {
        return null;
    }
}
