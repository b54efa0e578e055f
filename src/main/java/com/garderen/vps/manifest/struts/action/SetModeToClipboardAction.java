/*
 * Sets the action of each selected clipboard item to the value of the "mode" request parameter. It
 * runs as an immediate action and defines no forward of its own.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFImmediateAction;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.ManifestItem;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class SetModeToClipboardAction extends SPFImmediateAction
{
   public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response, ActionErrors errors)
      throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
   {
      String[] assetIdArray = URLAction.getSelectedIdsFromRequest(request);
      // The mode is used unchecked; a missing parameter yields null, and that null is what gets
      // set.
      String mode = request.getParameter("mode");

      // The clipboard is read straight from the servlet context attribute; when it or the id array
      // is missing nothing changes.
      ManifestClipboard mc = (ManifestClipboard)getServlet().getServletContext().getAttribute("MANIFEST-CLIPBOARD");
      if ((assetIdArray != null) && (mc != null))
      {
         for (int i = 0; i < assetIdArray.length; ++i)
         {
            // Ids that have no clipboard item are skipped.
            ManifestItem mi = mc.getByKey(assetIdArray[i]);
            if (mi != null)
            {
               mi.setAction(mode);
            }
         }
      }
   }
}
