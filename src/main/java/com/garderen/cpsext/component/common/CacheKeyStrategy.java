/*
 * Holds the name of a cache key strategy, which may be one of the listed type constants or any
 * other string; a null type is reported as the default strategy.
 */
package com.garderen.cpsext.component.common;

public class CacheKeyStrategy
{
  public static final String DEFAULT_STRATEGY = "default";
  public static final String CURRENT_CI = "currentci";
  public static final String CURRENT_CHANNEL = "currentchannel";
  public static final String CURRENT_CI_AND_CONTEXT_CHANNEL = "currentciandchannel";

  /** String indicating the type of cache key strategy to use. */
  private String type;

  public CacheKeyStrategy(String type)
  {
    this.type = type;
  }

  public String getType()
  {
    // A null type falls back to "default", so getType itself never returns null.
    return (this.type != null ? this.type : DEFAULT_STRATEGY);
  }

  public void setType(String type)
  {
    this.type = type;
  }

}
