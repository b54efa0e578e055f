/*
 * Supplies the per-instance behaviour that the FURL sheets select by class name: channel
 * associations are skipped, and each target attribute value is copied from the user object's
 * master instance.
 */
package com.garderen.as.ui.cm.multicoe.furl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.multicoe.handler.DefaultMultiCOEHandler;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * This class is <code>FURLMultiCOEHandler</code>.
 * FURL case: No channel association target.
 * </p>
 */
public class FURLMultiCOEHandler
   extends DefaultMultiCOEHandler
{
   
   public FURLMultiCOEHandler()
   {
      super();
   }
   
   /**
    * The empty body means this handler gives target instances no channel association at all.
    */
   public void setChannelAssociations( MultiCOEUserObject userObject, ContentInstance targetContentInstance )
      throws ApplicationException, ValidationException
   {
      // FURL case
      // Do nothing.
   }
   
   /**
    * Ignores the request, the target instance and the target attribute name. The value is the
    * master instance's value for sourceAttrName; for example, ChannelLink gives the id the sheet
    * preset. A null master instance or a null name yields null.
    */
   public Object getTargetAttributeValue( HttpServletRequest request,
                                          MultiCOEUserObject userObject,
                                          String sourceAttrName,
                                          ContentInstance targetContentInstance,
                                          String targetAttrName )
      throws ApplicationException
   {
      Object ret = null;
      // Retrieve the source ContentInstance
      ContentInstance masterContentInstance = userObject.getMasterContentInstance();
      if( masterContentInstance != null && sourceAttrName != null )
      {
         ret = masterContentInstance.getAttributeValue( sourceAttrName );
      }
      return ret;
   }

}
