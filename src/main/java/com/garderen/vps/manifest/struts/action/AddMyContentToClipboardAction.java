/*
 * Lets the user pick items under the /MyContent tree through a multi-select asset selector and
 * adds each one to the shared manifest clipboard as a managed object item.
 * getAssetSelectorUserObject and getRootPath configure the selector. performAfterHierarchyBrowser
 * handles the ids it returns, with no session state kept between the two steps. Every id goes
 * through the same add call, tagged "import".
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.WindowControlBean;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.serviceprovider.common.assetselector.AssetSelectorDrivenAction;
import com.garderen.as.ui.serviceprovider.common.assetselector.AssetSelectorUserObject;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.struts.logic.MyContentUserObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <B><code>AddMyContentToClipboardAction</code></B> allows user to select an asset to add to the 
 * manifest clipboard.
 * 
 * 
 */
public class AddMyContentToClipboardAction
   extends AssetSelectorDrivenAction
{

   protected ActionForward performAfterHierarchyBrowser ( ActionMapping         mapping ,
                                                          ActionForm            form ,
                                                          HttpServletRequest    request ,
                                                          HttpServletResponse   response ,
                                                          String                hbId ,
                                                          ActionErrors          errors )
      throws ApplicationException, AuthorizationException, ValidationException
   {
      VgnActionForward af = new VgnActionForward ();

      String[] assetIdArray = URLAction.getSelectedIdsFromRequest ( request );

      // A null or empty selection skips both the clipboard and the reload request, but the window
      // still closes.
      if ( assetIdArray != null && assetIdArray.length > 0 )
      {
         ManifestClipboard mc =
            ManifestClipboard.getManifestClipboard
             (
               this.getServlet().getServletContext ()
             );

         // Ids are added in selection order, each with null as the second argument.
         for ( int i = 0 ; i < assetIdArray.length ; i++ )
         {
            mc.addManagedObjectItem ( assetIdArray[i] , null , "import" );
         }
         // The reload is requested only after at least one id was added.
         WindowControlBean.createReloadBean ( request , true );
      }

      af.setContext ( "AppConsole" );
      af.setPath  ( "/secure/common/windowClose.jsp" );
      af.setRedirect ( false );
      return af;
   }


   protected AssetSelectorUserObject getAssetSelectorUserObject ( HttpServletRequest  request ,
                                                                  String              hbId )
   {
      // Built by MyContentUserObject from the value 100; request and hbId are not used.
      return MyContentUserObject.getUserObject ( 100 );
   }

   protected String getRootPath ( HttpServletRequest request , String hbId )
      throws SPFException
   {
      // A fixed root that is the same for every request and browser id.
      return "/MyContent";
   }

   protected boolean getMultiselect ()
      throws SPFException
   {
      return true;
   }

}
