/*
 * Commits the multi-item editing state held by a family sheet and then rebuilds that state from a
 * fresh lookup of the family members. Subclasses supply only getMultiCOEFamilySheet, which picks
 * the concrete sheet off the property page. doCommit gets that sheet, commits its user object,
 * replaces the asset list and map with new empty ones, and reloads from getFamilyMembers. The
 * incoming result is returned unchanged.
 */
package com.garderen.as.ui.cm.multicoe.family;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheetPersistor;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * <p>
 * This class is <code>MultiCOEFamilyPersistor</code>.
 * </p>
 */
public abstract class MultiCOEFamilyPersistor
   implements PropertySheetPersistor
{
   
   protected abstract MultiCOEFamilySheet getMultiCOEFamilySheet( PropertyPage page );
   
   public PersistorResult doCommit( PropertyPage page,
                                    ActionErrors errors,
                                    HttpServletRequest request,
                                    PersistorResult result )
      throws AuthorizationException,
             ApplicationException,
             ValidationException
   {
      MultiCOEFamilySheet sheet = getMultiCOEFamilySheet( page );
      MultiCOEUserObject userObject = sheet.getUserObject();
      userObject.commit();
      // Empty collections replace the old ones before load, so the reload starts from empty asset
      // state rather than the state used for the commit.
      userObject.setAssetIdList(new ArrayList<>());
      userObject.setAssetMap(new HashMap<>());
      userObject.load(sheet.getFamilyMembers());
      return result;
   }
   
}
