/*
 * Default CacheKeyGenerator that ignores both the strategy and the component and returns the key's
 * own cache key string, so every strategy type yields the same key.
 */
package com.garderen.cpsext.component.common;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.cache.RenderedManagedObjectCacheKey;
import com.garderen.ext.templating.client.javabean.ContentComponent;

public class CacheKeyGeneratorBase implements CacheKeyGenerator
{

  /**
   * Returns the cache key string of the given key unchanged.
   */
  public String createCacheKey(CacheKeyStrategy strategy, RenderedManagedObjectCacheKey key,
      ContentComponent component) throws ApplicationException
  {
    return key.getCacheKeyString();
  }

}
