/*
 * Opens a stored manifest file in its own window. setup first runs the parent setup. When the
 * request already carries a 40-character spfAId, it also sets a request attribute that marks the
 * browser step to be bypassed. performAfterHierarchyBrowser then reads the selected id. With no id
 * of that length it returns a forward that closes the window. Otherwise it loads the file into the
 * shared manifest clipboard, replacing what was there, and redirects to the clipboard view.
 */
package com.garderen.vps.manifest.serviceprovider.struts.action;

import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.struts.action.LoadManifestAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * Opens up a manifest in a new window.
 */
public class OpenManifestWindowAction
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
      String spfAId = URLAction.getSelectedIdFromRequest ( request );
      // Only a 40-character id is taken as a manifest file id. A null id, or one of any other
      // length such as 39 characters, ends here at the window-closing page and never reaches
      // getManifestFileFromId.
      if ( spfAId == null || spfAId.length () != 40 )
      {
         VgnActionForward vaf = new VgnActionForward ();
         vaf.setContext ( "/AppConsole" );
         vaf.setPath  ( "/secure/common/windowClose.jsp" );
         return vaf;
      }

      StaticFile sf = this.getManifestFileFromId ( spfAId );
      String pPath = sf.getPlacementPath ();
      StaticFileRef sfr = new StaticFileRef ( sf );

      ManifestClipboard mc =
         ManifestClipboard.getManifestClipboard ( this.getServlet().getServletContext () );

      // reset runs before load, so the clipboard shows just this manifest and not items added
      // earlier. setFile then records the placement path read from the file above.
      mc.reset ();
      mc.load ( sfr );
      mc.setFile ( pPath );

      ActionForward af = new ActionForward ();
      af.setPath ( "/secure/openManifestClipboard.do" );
      // A redirect, so the browser makes a fresh request to the clipboard view instead of being
      // forwarded inside this request.
      af.setRedirect ( true );

      // Stored under the servlet context attribute, which every session of the web application
      // sees.
      this.getServlet ().getServletContext ().setAttribute (
         "MANIFEST-CLIPBOARD" ,
         mc
      );
      return af;
   }


   protected boolean setup ( HttpServletRequest request ,
                             String hbId ,
                             boolean forceCreate ,
                             ActionErrors errors )
      throws SPFException
   {
      boolean ret = super.setup ( request , hbId , forceCreate , errors );
      String spfAId = request.getParameter ( "spfAId" );
      // This is the same 40-character test as in performAfterHierarchyBrowser. The attribute is
      // set only after super.setup has run, and the parent's return value is passed back
      // unchanged.
      if ( spfAId != null && spfAId.length () == 40 )
      {
         request.setAttribute ( "SPFHBDA_BYPASS_BROWSER" , "true" );
      }
      return ret;
   }

}
