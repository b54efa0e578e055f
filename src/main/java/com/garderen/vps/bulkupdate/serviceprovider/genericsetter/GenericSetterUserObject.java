/*
 * Serializable carrier, read from the request parameters by the service provider, that pairs a
 * content instance with an ordered list of asset id strings. Only setAssetArrayList replaces the
 * list, and it shares the caller's list. setAssetArray and the two-argument constructor append to
 * the existing list.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter;

import com.garderen.as.client.javabean.ContentInstance;

import java.io.Serializable;
import java.util.ArrayList;

public class GenericSetterUserObject implements Serializable
{
  private ContentInstance contentInstance;
  private ArrayList assetArray;

  public GenericSetterUserObject(ContentInstance ci)
  {
    this.contentInstance = ci;
    assetArray = new ArrayList();
  }

  public GenericSetterUserObject(ContentInstance ci, String[] idArray)
  {
    this.contentInstance = ci;
    assetArray = new ArrayList();
    setAssetArray(idArray);
  }

  public ContentInstance getContentInstance()
  {
    return contentInstance;
  }

  public void setContentInstance(ContentInstance managedObject)
  {
    this.contentInstance = managedObject;
  }

  public ArrayList getAssetArrayList()
  {
    return assetArray;
  }
  
  public String[] getAssetArray()
  {
    // Returns a new array, so changing it leaves the list untouched; getAssetArrayList exposes the
    // live list.
    return (String[]) assetArray.toArray(new String[0]);
  }

  public void setAssetArray(String[] assetArray)
  {
    // A null array adds nothing, and duplicate ids are kept.
    if (assetArray != null)
    {
      for (int i = 0; i < assetArray.length; i++)
      {
        this.assetArray.add(assetArray[i]);
      }
    }
  }

  public void setAssetArrayList(ArrayList list)
  {
    this.assetArray = list;
  }
}
