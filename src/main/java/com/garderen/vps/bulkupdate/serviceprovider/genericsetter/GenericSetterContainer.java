/*
 * Acts as the single container node whose children are the content instances named by a
 * GenericSetterUserObject. getTypeName and getId both return the fixed "GenericSetterContainer",
 * so every instance reports the same id. getNonContainerChildren reads the user object's ids and
 * loads each instance. It then wraps each one in a MultiCOERow and a GenericSetterAsset whose
 * parent is this container.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderContainerTypeSpecificationBackedAsset;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.util.VgnException;

import java.util.ArrayList;

public class GenericSetterContainer extends ServiceProviderContainerTypeSpecificationBackedAsset
{

  protected static String TYPE_NAME = "GenericSetterContainer";

  private GenericSetterUserObject userObject;

  public GenericSetterContainer(IHierarchicalObject parent, GenericSetterUserObject uo)
  {
    super(parent);
    setUserObject(uo);
  }

  public GenericSetterUserObject getUserObject()
  {
    return userObject;
  }

  public void setUserObject(GenericSetterUserObject userObject)
  {
    this.userObject = userObject;
  }

  protected String getTypeName(RequestParameters requestParameters) 
	throws SPFException
  {
    return TYPE_NAME;	  
  }

  public String getId() 
    throws SPFException
  {
    return TYPE_NAME;
  }

  public boolean isPropertyPageButtonVisible() throws SPFException
  {
    return false;
  }

  /**
   * getNonContainerChildren Loads the content instances whose ids are held by the user object
   * and encapsulates each ContentInstance in a GenericSetterAsset object.
   *
   * @return A paging list of GenericSetterAsset objects
   */
  @Override
  public IPagingList getNonContainerChildren(RequestParameters requestParameters)
    throws SPFException
  {
    // This empty list is returned unchanged when the id array is null.
    ArrayPagingList ret = new ArrayPagingList(new GenericSetterAsset[0]);

    GenericSetterUserObject uo = getUserObject();
    // getAssetArray hands back a fresh array copied from the user object's list.
    String[] idArray = uo.getAssetArray();
    if (idArray != null)
    {
      ArrayList ciList = new ArrayList();

      try
      {
        for (int i = 0; i < idArray.length; i++)
        {

          // Each lookup gets a new client request-parameters object with LOB streaming turned on.
          com.garderen.as.client.common.RequestParameters requestParams =
            new com.garderen.as.client.common.RequestParameters(false);
          requestParams.setStreamLobs(true);

          ContentInstance ci =
            (ContentInstance) ContentInstance.findByContentManagementId(
              new ManagedObjectVCMRef(idArray[i]), requestParams);

          // Each asset's parent is this container, and the list keeps the order of the ids.
          GenericSetterAsset gsa =
            new GenericSetterAsset(this, new MultiCOERow(ci));
          ciList.add(gsa);
        }

        ret =
          new ArrayPagingList(
            (GenericSetterAsset[]) ciList.toArray(new GenericSetterAsset[0]));
      }
      catch (VgnException e)
      {
        // One failed load throws away every instance loaded so far and surfaces as a fatal
        // SPFException.
        throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
      }
    }
    return ret;
  }

}
