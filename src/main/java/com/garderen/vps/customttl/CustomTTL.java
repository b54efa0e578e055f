/*
 * Contract for components with their own cache lifetime and auto-refresh flag, read from the
 * attribute names and enabled value declared here.
 */
package com.garderen.vps.customttl;

import com.garderen.as.client.exception.ApplicationException;

import java.io.Serializable;

public interface CustomTTL extends Serializable {
  public static final String AUTO_REFRESH_ENABLED_VALUE = "Y";
  public static final String CUSTOM_TTL_ATTR_NAME = "custom-ttl";
  public static final String AUTO_REFRESH_ATTR_NAME = "auto-refresh";

  long getTTL() throws ApplicationException;

  boolean isAutoRefresh() throws ApplicationException;
}
