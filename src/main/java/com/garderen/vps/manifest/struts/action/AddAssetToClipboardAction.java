/*
 * Lets the user pick assets of one kind in a multi-select hierarchy browser and adds each pick to
 * the shared manifest clipboard. The request parameter "type" drives the flow.
 * getServiceProviderID saves it as a session variable under the browser id and maps it to a
 * service provider. getRootPath maps it, with the request locale, to the starting path.
 * performAfterHierarchyBrowser later reads the saved session copy, not the request parameter, to
 * choose how each id is added. Every item is tagged "import", and the window is closed afterwards.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.common.util.ObjectIdUtil;
import com.garderen.as.ui.common.WindowControlBean;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFHierarchyBrowserDrivenAction;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.cms.client.common.CMSException;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.ManifestItem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <B><code>AddAssetToClipboardAction</code></B> allows user to select an asset to add to the 
 * manifest clipboard.
 * 
 * 
 */
public class AddAssetToClipboardAction extends SPFHierarchyBrowserDrivenAction
{

   protected String getServiceProviderID ( HttpServletRequest request , String hbId )
      throws SPFException
   {
      // A missing parameter gives null, which is stored as is. performAfterHierarchyBrowser then
      // adds nothing, because it requires a non-null type.
      String type = request.getParameter ( "type" );

      // save the type
      this.setSessionVariable ( request , hbId , "type" , type );

      return ( ManifestItem.getServiceProviderId ( type ) );
   }


   protected String getRootPath ( HttpServletRequest request , String hbId )
      throws SPFException
   {
      // Not saved here; only getServiceProviderID puts the type into the session.
      String type = request.getParameter ( "type" );
      String ret = ( ManifestItem.getRootPath ( type , request.getLocale () ) );
      return ret;
   }

   protected boolean getMultiselect ()
      throws SPFException
   {
      return true;
   }

   protected ActionForward performAfterHierarchyBrowser ( ActionMapping         mapping ,
                                                          ActionForm            form ,
                                                          HttpServletRequest    request ,
                                                          HttpServletResponse   response ,
                                                          String                hbId ,
                                                          ActionErrors          errors )
      throws ApplicationException, AuthorizationException, ValidationException
   {
      VgnActionForward af = new VgnActionForward ();

      // Read back under this hbId, where getServiceProviderID stored it before the browse.
      String type = (String) this.getSessionVariable ( request , hbId , "type" );

      String[] assetIdArray = URLAction.getSelectedIdsFromRequest ( request );
      if ( ( type != null ) && ( assetIdArray != null ) && ( assetIdArray.length > 0 ) )
      {
         // Removed only when something was selected, so a browse that returns no ids leaves the
         // type in the session.
         this.removeSessionVariable ( request , hbId , "type" );

         ManifestClipboard mc =
            ManifestClipboard.getManifestClipboard ( this.getServlet().getServletContext() );

         for ( int i = 0 ; i < assetIdArray.length ; i++ )
         {
            try
            {
               // A 40-character id that ObjectIdUtil reports as a project is added as a project,
               // whatever the type. For example, with type "channel" a project id goes to
               // addProject, and any other id goes to addManagedObjectItem.
               if ( ( assetIdArray[i].length() == 40 ) &&
                    ( ObjectIdUtil.isProject ( assetIdArray[i] ) ) )
               {
                  mc.addProject ( assetIdArray[i] , null , "import" );
               }
               else if ( type.equals ( "configNode" ) )
               {
                  mc.addConfigNode ( assetIdArray[i] , null , "import" );
               }
               else if ( type.equals ( "channel" ) || type.equals ( "site" ) )
               {
                  mc.addManagedObjectItem ( assetIdArray[i] , null , "import" );
               }
               else if ( type.equals ( "workflow" ) )
               {
                  mc.addWorkflow ( assetIdArray[i] , null , "import" );
               }
               else if ( type.equals( "programTask" ) )
               {
                  mc.addProgramTask ( assetIdArray[i] , null , "import" );
               }
               else if ( type.equals( "objectType" ) || type.equals( "contentType" ) )
               {
                  mc.addManagedObjectItem( assetIdArray[i] , null , "import" );
               }
               else
               {
                  // "channel", "site", "objectType", "contentType" and any unlisted type all end
                  // in addManagedObjectItem. Only configNode, workflow and programTask have their
                  // own add methods.
                  mc.addManagedObjectItem ( assetIdArray[i] , null , "import" );
               }
            }
            catch ( CMSException e )
            {
               // A CMSException on one id stops the loop. Ids added before it stay in the
               // clipboard, and no reload bean is created.
               throw ApplicationException.getOne ( this, e );
            }

         }
         // A reload is requested only when ids were processed. The window-closing page is returned
         // either way.
         WindowControlBean.createReloadBean ( request , true );
      }

      af.setContext ( "AppConsole" );
      af.setPath ( "/secure/common/windowClose.jsp" );
      af.setRedirect ( false );
      return af;
   }

}
