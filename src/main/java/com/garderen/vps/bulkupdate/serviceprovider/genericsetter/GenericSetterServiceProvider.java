package com.garderen.vps.bulkupdate.serviceprovider.genericsetter;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderBase;

/**
 * Hidden provider whose only child is one container, built from the request's user object.
 */
public class GenericSetterServiceProvider extends ServiceProviderBase
{
  /**
   * Returns a single container wrapping the GenericSetterUserObject passed in the request
   * parameters. This service provider itself is not visible.
   */
  public IPagingList getContainerChildren(RequestParameters requestParameters)
    throws SPFException
  {
    // The user object must be a GenericSetterUserObject, or the cast throws. A null value is
    // passed on to the container as is.
    GenericSetterUserObject uo =
      (GenericSetterUserObject) (requestParameters.getUserObject());
    return new ArrayPagingList(new GenericSetterContainer[]
      {new GenericSetterContainer(this, uo)});
  }

  public boolean isVisible()
  {
    return false;
  }
}
