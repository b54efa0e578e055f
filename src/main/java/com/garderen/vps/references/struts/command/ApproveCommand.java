/*
 * Approves each selected managed object and commits the change. When an approved object is the
 * content type shown on the current property page, the page's in-memory content instance and
 * approve button are updated too. The inherited refresh runs last, after all selected ids are
 * processed.
 */
package com.garderen.vps.references.struts.command;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyPageButton;
import com.garderen.as.ui.common.property.commands.RefreshCommand;
import com.garderen.as.ui.spf.URLAction;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ApproveCommand extends RefreshCommand
{
  /* (non-Javadoc)
   * @see com.garderen.as.ui.common.property.commands.RefreshCommand#handle(java.lang.String, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionErrors)
   */
  public ActionForward handle(String command, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws AuthorizationException, ValidationException, ApplicationException
  {
    // Get selected object IDs from request
    String[] selectedObjects = URLAction.getSelectedIdsFromRequest(request);

    // An empty selection skips the loop, so only the inherited refresh runs.
    for (int i = 0; i < selectedObjects.length; i++)
    {
      // Look up the selected object
      ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(selectedObjects[i]));

      // A null status counts as not approved. Objects already "approved" are not committed again,
      // so repeating the command causes no extra commits. An id with no matching object gives
      // null, which is skipped here and also fails the instanceof check below.
      if (mo != null && (mo.getStatus() == null || (mo.getStatus() != null && !mo.getStatus().equals("approved"))))
      {
        // Modify object property
        mo.setStatus("approved");

        // Commit changes
        mo.commit();
      }

      // This runs even when the status was already "approved", so the page is still updated on a
      // repeated approval.
      if (mo instanceof ContentType)
      {
        // When a content type is selected, the form must be a PropertyPage or this cast throws
        // ClassCastException.
        PropertyPage page = (PropertyPage)form;
        if (page.getAttribute("vignette.coe.ContentType") != null)
        {
          ContentType thisCT = (ContentType)page.getAttribute("vignette.coe.ContentType");
          // Ids are compared as strings, so only the content type displayed on this page is
          // updated.
          if (thisCT.getContentManagementId().getId().equals(mo.getContentManagementId().getId()))
          {
            ContentInstance ci = (ContentInstance)page.getAttribute("vignette.coe.ContentInstance");
            // Sets the status on the copy held by the page so it matches the status just
            // committed.
            ci.getObjectType().setStatus("approved");
            
            List list = page.getButtonList();
            Iterator iter = list.iterator();
            while (iter.hasNext())
            {
              PropertyPageButton button = (PropertyPageButton)iter.next();
              if (button.getCommand().equals("doApprove"))
              {
                button.setEnabled(true);
                // Only the first button bound to "doApprove" is changed.
                break;
              }
            }
          }
        }
      }

    }

    // Invoke parent method
    return super.handle(command, mapping, form, request, response, errors);
  }

}
