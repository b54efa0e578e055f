/*
 * Copies the assets selected in a service-provider view straight into the shared manifest
 * clipboard, without a browser step. doPerform reads the service provider id and the selected ids
 * from the request and picks how to add them by provider. The cases are program tasks, workflows,
 * config nodes, and any other provider, where project ids are told apart from managed objects.
 * getActionForward supplies a redirect to the clipboard view no matter what doPerform did. A
 * request without a service provider id adds nothing.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.common.util.ObjectIdUtil;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.serviceprovider.workflow.WorkflowServiceProvider;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.WfId;
import com.garderen.cms.client.javabean.WfOps;
import com.garderen.util.VgnException;
import com.garderen.vps.configview.ConfigviewUtils;
import com.garderen.vps.manifest.ManifestClipboard;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <B><code>CopyAssetToClipboardAction</code></B> allows user to select an asset to add to the 
 * manifest clipboard.
 * 
 * 
 */
public class CopyAssetToClipboardAction
   extends SPFAction
{

   public ActionForward getActionForward ( ActionMapping       mapping ,
                                           ActionForm          form ,
                                           HttpServletRequest  request ,
                                           HttpServletResponse response )
   {
      ActionForward forward = new ActionForward ();
      forward.setPath ( "/secure/openManifestClipboard.do" );
      forward.setRedirect ( true );
      return forward;
   }

   public void doPerform ( ActionMapping       mapping ,
                           ActionForm          form ,
                           HttpServletRequest  request ,
                           HttpServletResponse response ,
                           ActionErrors        errors )
      throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
   {
      String spfSPId = URLAction.getServiceProviderIdFromRequest ( request );
      String[] assetIdArray =  URLAction.getSelectedIdsFromRequest ( request );

      ManifestClipboard mc=null;
      mc = ManifestClipboard.getManifestClipboard(this.getServlet().getServletContext());
      // With no provider id the clipboard is fetched but left unchanged.
      if ( spfSPId != null ) 
      {
         if ( spfSPId.equals ( "com.garderen.as.ui.serviceprovider.programtask.ProgramTaskServiceProvider" ) )
         {
             // Paths run parallel to the ids: path i belongs to asset i, and the loop count comes
             // from the paths.
             String[] pathArray = URLAction.getPathFromRequest ( request );
             for ( int i=0 ; i<pathArray.length ; i++)
             {
                // The name is the last path segment with its leading slash kept. For example,
                // "/tasks/nightly" gives "/nightly".
                mc.addUnmanagedObjectItem (
                   assetIdArray[i] ,
                   pathArray[i].substring ( pathArray[i].lastIndexOf ( "/" ) ) ,
                      "programTask" , null ,
                   "import" );
             }
         }
         else if ( spfSPId.equals( WorkflowServiceProvider.class.getName() ) )
         {
            // Only fetched from ConfigUtil when the ids turn out to be workflow ids.
            WfOps wfOps ;
            try
            {
               // Only the first id is tested. If it is a project, every id is handled as a
               // project; otherwise every id is handled as a workflow.
               if ( assetIdArray == null || assetIdArray.length == 0 )
               {
                  // nothing selected, nothing to add
               }
               else if ( ObjectIdUtil.isProject ( assetIdArray[0] ) )
               {
                  for ( int i=0 ; i < assetIdArray.length ; i++ )
                  {
                     Project project = Project.findById ( new ObjectId ( assetIdArray[i] ) );
                     // The project's name, found through its ObjectId, becomes the item's display
                     // name.
                     String name = project.getProjectData().getName ();
                     
                     mc.addUnmanagedObjectItem (
                        assetIdArray[i] ,
                        name ,
                        "project" , null ,
                        "import" );
                  }
               }
               else {
                  wfOps = ConfigUtil.getWfOps();
                  for (int i=0 ; i < assetIdArray.length ; i++)
                  {
                     // ensures the workflow process exists
                     wfOps.getProcess ( new WfId ( assetIdArray[i] ) );
                     // A workflow item uses its id as both its id and its name.
                     mc.addUnmanagedObjectItem (
                        assetIdArray[i] ,
                        assetIdArray[i] ,
                        "workflow" , null ,
                        "import" );
                  }
               }
            }
            catch ( VgnException e )
            {
               // A VgnException from any lookup stops the loop; items added before it stay in the
               // clipboard.
               throw ApplicationException.getOne ( this, e );
            }
         }
         else if ( spfSPId.equals( "com.garderen.vps.configview.ConfigviewServiceProvider" ) )
         {
            for ( int i=0 ; i < assetIdArray.length ; i++ )
            {
               // ConfigviewUtils derives the config node name from the selected id, and that name
               // is stored with the node.
               String configNodeName = ConfigviewUtils.getConfigIdFromSpfAId ( assetIdArray[i] );
               mc.addUnmanagedObjectItem (
                  assetIdArray[i] ,
                  configNodeName ,
                  "configNode" , null ,
                  "import" );
            }
         }
         else
         {
            try
            {
               // This is the same first-id project test as the workflow branch. Ids that are not
               // projects go in as managed objects, which take no name here.
               if ( assetIdArray == null || assetIdArray.length == 0 )
               {
                  // nothing selected, nothing to add
               }
               else if ( ObjectIdUtil.isProject ( assetIdArray[0] ) )
               {
                  for ( int i=0 ; i < assetIdArray.length ; i++ )
                  {
                     Project project = Project.findById ( new ObjectId ( assetIdArray[i] ) );
                     String name = project.getProjectData().getName ();
                     
                     mc.addUnmanagedObjectItem (
                        assetIdArray[i] ,
                        name ,
                        "project" , null ,
                        "import" );
                  }
               }
               else
               {
                  for ( int i=0 ; i<assetIdArray.length ; i++ )
                  {
                     mc.addManagedObjectItem ( assetIdArray[i] , null , "import" );
                  } 
               }
            }
            catch( CMSException e )
            {
               // A CMSException ends the request as an ApplicationException, with earlier ids
               // already added.
               throw ApplicationException.getOne ( this, e );
            }     
         }
      }

   }
   
}
