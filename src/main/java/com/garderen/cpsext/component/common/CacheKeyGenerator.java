package com.garderen.cpsext.component.common;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.cache.RenderedManagedObjectCacheKey;
import com.garderen.ext.templating.client.javabean.ContentComponent;

/**
 * All implementations of this interface must take the first param, a CacheKeyStrategy, and use it
 * to determine the logic used to generate the key.
 *
 */
public interface CacheKeyGenerator
{
  /**
   * Returns the key to cache the rendered component under; the strategy's type selects how it is
   * built.
   */
  public String createCacheKey(CacheKeyStrategy strategy, RenderedManagedObjectCacheKey key, ContentComponent component)
      throws ApplicationException;

}
