/*
 * Passes construction straight to ManagedObjectAsset and changes only the reported type name. That
 * name is "GenericSetter" for every request, unlike the "GenericSetterAsset" and
 * "GenericSetterContainer" names used by the row and container classes.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectAsset;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;

/**
 * Managed object asset reported under the generic setter type name.
 */
public class GenericSetterManagedObjectAsset extends ManagedObjectAsset
{

  /**
   * Type name reported by this asset.
   */
  public static final String TYPE_NAME = "GenericSetter";

  public GenericSetterManagedObjectAsset(IHierarchicalObject parent, ManagedObject managedObject)
    throws SPFException
  {
    super(parent, managedObject);
  }

  protected String getTypeName(RequestParameters requestParameters)
    throws SPFException
  {
    // The request parameters are not consulted.
    return TYPE_NAME;
  }

}
