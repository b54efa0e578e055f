/*
 * Adds presentation pages chosen in a service-provider view to the shared manifest clipboard as
 * managed objects. doPerform looks up each selected id as a Page. It stores the page's content
 * management id rather than the selected id. getActionForward always redirects to the clipboard
 * view. Nothing is added when the request has no service provider id.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.ext.templating.client.javabean.Page;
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
 * <B><code>CopyPresentationPageToClipboardAction</code></B> copies a presentation page into manifest clipboard
 * 
 */
public class CopyPresentationPageToClipboardAction
    extends SPFAction
{

  public ActionForward getActionForward ( ActionMapping       mapping ,
                                          ActionForm          form ,
                                          HttpServletRequest  request ,
                                          HttpServletResponse response )
  {
     ActionForward forward = new ActionForward();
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
     // The shared clipboard is created on first use, as in CopyAssetToClipboardAction.
     mc = ManifestClipboard.getManifestClipboard(this.getServlet().getServletContext());
        if ( spfSPId != null )
        {
            // The provider id is only tested for presence; its value does not change which pages
            // are added.
            for ( int i=0 ; i < assetIdArray.length ; i++ )
            {
                  String channelId = assetIdArray[i];
                  // A selected id for which findById yields null is skipped without an error.
                  Page page = Page.findById ( channelId );
                  if(page != null)
                  {
                    // The item is keyed by the id from getContentManagementId, not by the selected
                    // page id, and is tagged "import".
                    mc.addManagedObjectItem ( page.getContentManagementId ().getId (), null , "import" );
                  }
            }
         }

  }
}
