/*
 * Removes the selected items from the shared manifest clipboard as an immediate action. It then
 * writes the clipboard back into the servlet context under the MANIFEST-CLIPBOARD attribute.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFImmediateAction;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.vps.manifest.ManifestClipboard;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <B><code>DeleteAssetFromClipboardAction</code></B> allows user to select an asset to delete from the
 * manifest clipboard.
 * 
 * 
 */
public class DeleteAssetFromClipboardAction
   extends SPFImmediateAction
{

   public void doPerform(ActionMapping mapping ,
                         ActionForm form ,
                         HttpServletRequest  request ,
                         HttpServletResponse response ,
                         ActionErrors        errors )
      throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
  {
      String[] idArray = URLAction.getSelectedIdsFromRequest ( request );

      ManifestClipboard mc =
         ManifestClipboard.getManifestClipboard ( this.getServlet().getServletContext() );
   
      // With no selection nothing is removed. Each selected id is passed to removeItem as it
      // stands.
      if ( mc != null && idArray != null )
      {
         for ( int i = 0; i < idArray.length; i++ )
         {
            mc.removeItem ( idArray[i] );
         }
      }
      // The attribute is written after every call, whether or not anything was removed.
      this.getServlet().getServletContext ().setAttribute("MANIFEST-CLIPBOARD", mc);

   }

}
