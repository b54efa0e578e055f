/*
 * Detaches a reference from each object selected in the request, then hands off to the inherited
 * refresh handling. The reference id comes from a single request parameter and is shared by every
 * selected object.
 */
package com.garderen.vps.references.struts.command;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.commands.RefreshCommand;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.vps.references.sheets.ReferencesSheetHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DetachCommand extends RefreshCommand
{
  /* (non-Javadoc)
   * @see com.garderen.as.ui.common.property.commands.RefreshCommand#handle(java.lang.String, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionErrors)
   */
  public ActionForward handle(String command, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws AuthorizationException, ValidationException, ApplicationException
  {
    // Get selected object IDs from request
    String[] selectedObjects = URLAction.getSelectedIdsFromRequest(request);
    // If the "spfRP" parameter is absent, getParameter returns null, and that null is passed to
    // every detach call unchanged.
    String refId = request.getParameter("spfRP");

    // One helper instance serves the whole loop, so every detach goes through the same object.
    ReferencesSheetHelper rsh = new ReferencesSheetHelper();

    for (int i = 0; i < selectedObjects.length; i++)
    {
      // Id of the selected object
      String spfAId = selectedObjects[i];

      // Detaches run one id at a time in selection order. An exception here stops the loop, so
      // later ids are not detached and the refresh does not run.
      rsh.detachReference(spfAId, refId);
    }

    // Invoke parent method
    return super.handle(command, mapping, form, request, response, errors);
  }

}
