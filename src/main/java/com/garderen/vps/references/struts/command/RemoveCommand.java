/*
 * Removes every managed object whose id is selected in the request, then returns the inherited
 * refresh result. Each id is looked up on its own, so one missing object does not stop the others
 * from being removed.
 */
package com.garderen.vps.references.struts.command;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.commands.RefreshCommand;
import com.garderen.as.ui.spf.URLAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveCommand extends RefreshCommand
{
  /* (non-Javadoc)
   * @see com.garderen.as.ui.common.property.commands.RefreshCommand#handle(java.lang.String, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionErrors)
   */
    public ActionForward handle(
        String command,
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response,
        ActionErrors errors)
        throws AuthorizationException, ValidationException, ApplicationException
    {
        // Get selected object IDs from request
        String[] selectedObjects = URLAction.getSelectedIdsFromRequest(request);

        // With an empty selection, nothing is removed and only the refresh runs.
        for (int i = 0; i < selectedObjects.length; i++)
        {
            // Look up the selected object
            ManagedObject mo =
                ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(selectedObjects[i]));

            // Ids with no matching object are skipped silently, with no error added to errors.
            if (mo != null)
            {
                mo.remove();
            }

        }
        // The parent handle runs only after all removals, so the forward it returns reflects the
        // objects already removed.
        ActionForward f =
            super.handle(command, mapping, form, request, response, errors);
        // Invoke parent method
        return f;
    }
}
