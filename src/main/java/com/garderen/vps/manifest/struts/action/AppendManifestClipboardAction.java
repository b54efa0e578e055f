/*
 * Reads a stored manifest file into a temporary clipboard and copies its items into the shared
 * one, leaving items already there in place. The selected id names the file, which the inherited
 * getManifestFileFromId resolves. Before each copied item is added, it gets a default sort value
 * taken from the shared clipboard. The calling window is then asked to reload and this one is
 * closed.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.WindowControlBean;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.ManifestItem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * Loads a manifest from a StaticFile and appends its items to the manifest clipboard.
 */
public class AppendManifestClipboardAction
   extends LoadManifestAction
{


   protected ActionForward performAfterHierarchyBrowser ( ActionMapping         mapping ,
                                                          ActionForm            form ,
                                                          HttpServletRequest    request ,
                                                          HttpServletResponse   response ,
                                                          String                hbId ,
                                                          ActionErrors          errors )
      throws ApplicationException, AuthorizationException, ValidationException
   {
       String fileId = URLAction.getSelectedIdFromRequest ( request );
       StaticFile sf = this.getManifestFileFromId ( fileId );
       StaticFileRef sfr = new StaticFileRef ( sf );

       // A fresh clipboard, so load does not touch the shared one; only its items are used
       // afterwards.
       ManifestClipboard mc = new ManifestClipboard ();
       mc.load ( sfr );

       ManifestItem[] miArray = mc.asArray ();
     
       ManifestClipboard results =
          ManifestClipboard.getManifestClipboard ( this.getServlet().getServletContext () );

       // An empty or null item array adds nothing but still requests the reload below.
       if ( miArray != null && miArray.length > 0 )
       {
          for ( int i = 0 ; i < miArray.length ; i++ )
          {
             ManifestItem mi = miArray[i];
             // a sort value of this clipboard, after the items it holds
             mi.setDefaultSortValue ( results.getCurrentSortValue () );
             results.addItem ( mi );
          }
       }
       WindowControlBean.createReloadBean ( request , true );
              
       ActionForward af = new ActionForward ();
       // No redirect flag is set, so the Struts default of a plain forward to the window-closing
       // page applies.
       af.setPath  ( "/secure/common/windowClose.jsp" );
       return af;
   }

}
