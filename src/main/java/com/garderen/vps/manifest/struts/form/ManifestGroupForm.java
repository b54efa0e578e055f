/*
 * Holds a group name and the selected clipboard ids for the group-setting action, with the ids
 * kept as one '&'-separated string. initialize fills the ids from the request once. While the
 * group name is still empty, it also seeds the name from the first selected clipboard item whose
 * group is not blank.
 */
package com.garderen.vps.manifest.struts.form;

import com.garderen.as.ui.spf.URLAction;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.ManifestItem;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class ManifestGroupForm extends ActionForm
{
   protected String _groupName = "";
   protected String _selectedIds = null;
   /**
    * Guards initialize so the request-derived ids are loaded only once.
    */
   protected boolean _initialized;

   public void setSelectedIds(String selectedIds)
   {
      this._selectedIds = selectedIds;
   }

   public String getSelectedIds()
   {
      return this._selectedIds;
   }

   /**
    * Null becomes "" and other values are trimmed; initialize treats "" as meaning no group chosen
    * yet.
    */
   public void setGroupName(String groupName)
   {
      if (groupName != null)
      {
         this._groupName = groupName.trim();
      } else {
         this._groupName = "";
      }
   }

   public String getGroupName()
   {
      return this._groupName;
   }

   /**
    * _selectedIds must be set before this is called; StringTokenizer skips empty tokens, so
    * "a&b&&c" yields [a, b, c].
    */
   public ArrayList getSavedSelectedIds()
   {
      ArrayList ret = new ArrayList();
      StringTokenizer st = new StringTokenizer(_selectedIds, "&", false);
      while (st.hasMoreTokens())
      {
         ret.add(st.nextToken());
      }
      return ret;
   }

   public void initialize(HttpServletRequest request)
   {

      // The clipboard is taken from a request attribute here, while the actions read it from the
      // servlet context.
      ManifestClipboard results = (ManifestClipboard)request.getAttribute("MANIFEST-CLIPBOARD");
      if (!_initialized)
      {
         // load attributes from URL parameters.
         if (_selectedIds == null)
         {
            String[] selectedIdArray = URLAction.getSelectedIdsFromRequest(request);
            if (selectedIdArray != null)
            {
               if (selectedIdArray.length > 0)
               {
                  // For ids [k1, k2] the string grows to "k1&k2"; the group is checked for each id
                  // until one gives a non-blank name.
                  _selectedIds = selectedIdArray[0];
                  if ((results != null) && ("".equals(getGroupName())))
                  {
                     ManifestItem mi = results.getByKey(selectedIdArray[0]);
                     if (mi != null)
                     {
                        setGroupName(mi.getGroup());
                     }
                  }
                  for (int i = 1; i < selectedIdArray.length; ++i)
                  {
                     _selectedIds = _selectedIds + "&" + selectedIdArray[i];
                     if ((results != null) && ("".equals(getGroupName())))
                     {
                        ManifestItem mi = results.getByKey(selectedIdArray[i]);
                        if (mi != null)
                        {
                           setGroupName(mi.getGroup());
                        }
                     }
                  }
               }
            }
            _initialized = true;
         }
      }
   }
}
