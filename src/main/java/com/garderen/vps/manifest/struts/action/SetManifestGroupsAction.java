/*
 * Assigns the group name from a ManifestGroupForm to each clipboard item whose key is among the
 * form's selected ids. After that it forwards indirectly with a reload bean.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.WindowControlBean;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFIndirectAction;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.ManifestItem;
import com.garderen.vps.manifest.struts.form.ManifestGroupForm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SetManifestGroupsAction extends SPFIndirectAction
{
   public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors)
      throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
   {
      ManifestGroupForm fileForm = (ManifestGroupForm)form;
      String groupName = fileForm.getGroupName();
      // The ids come from splitting the form's '&'-joined id string, so each entry is one
      // clipboard key.
      ArrayList savedSelectedIds = fileForm.getSavedSelectedIds();
      if (savedSelectedIds != null)
      {
         Iterator iter = savedSelectedIds.iterator();
         // The clipboard is shared through the servlet context; when it is absent no item is
         // changed.
         ManifestClipboard mc = ManifestClipboard.getManifestClipboard(getServlet().getServletContext());
         if (mc != null)
         {
            while (iter.hasNext())
            {
               // Keys with no clipboard item are skipped, and because setGroupName turns null into
               // "", an item can be given an empty group.
               ManifestItem mi = mc.getByKey((String)iter.next());
               if (mi != null)
               {
                  mi.setGroup(groupName);
               }
            }
         }
      }
   }

   public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
   {
      // A reload bean is created and then the indirect forward is returned, as in the saving
      // action.
      WindowControlBean.createReloadBean(request, true);
      return getIndirectActionForward();
   }
}
