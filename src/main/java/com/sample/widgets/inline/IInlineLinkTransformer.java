/*
 * Interface for rewriting links in a string for a request context, with a getter and setter for a
 * track-link flag.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.config.client.common.ConfigException;
import com.garderen.ext.templating.util.RequestContext;

public interface IInlineLinkTransformer
{
  public String transformLinks(String to_be_transformed, RequestContext context) throws ApplicationException, ConfigException;
  public boolean getTrackLink();
  public void setTrackLink(boolean trackLink);
}
