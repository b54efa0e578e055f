package com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.form;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.coe.struts.form.ObjectEditorSheet;
import com.garderen.as.ui.common.property.PropertyPage;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * Title: BaseSheet
 * </p>
 * <p>
 * Description: This object keeps the ids of the objects passed to the
 * service in the request.
 * </p>
 * 
 */
public abstract class BaseSheet extends ObjectEditorSheet
{
   /**
    * Array of ids that this service is applied to.
    */
   private String[] idArray;

   /**
    * Reads the "spfCustom" request attribute and splits it on "^" into the
    * array of ids.
    * 
    * @see com.garderen.as.ui.cm.coe.struts.form.ObjectEditorSheet#doLoad(org.apache.struts.action.ActionMapping,
    *      com.garderen.as.ui.common.property.PropertyPage,
    *      javax.servlet.http.HttpServletRequest,
    *      org.apache.struts.action.ActionErrors)
    */
   public void doLoad(ActionMapping mapping, PropertyPage page,
      HttpServletRequest request, ActionErrors errors)
      throws ApplicationException, AuthorizationException, ValidationException
   {
      // The base sheet loads first, and only then are the ids read from the request.
      super.doLoad(mapping, page, request, errors);
      ArrayList tokens = new ArrayList();
      String spfCustom = (String) request.getAttribute("spfCustom");
      if (spfCustom != null)
      {
         // Empty tokens are skipped, so "a^^b^" gives two ids, "a" and "b".
         StringTokenizer st = new StringTokenizer(spfCustom, "^", false);
         while (st.hasMoreTokens())
         {
            tokens.add(st.nextToken());
         }
      }
      // When the "spfCustom" attribute is missing, this is an empty array rather than null, so
      // callers can loop without a null check after doLoad.
      idArray = (String[]) (tokens.toArray(new String[0]));
   }

   /**
    * @return Returns the idArray.
    */
   public String[] getIdArray()
   {
      return idArray;
   }

   /**
    * @param idArray The idArray to set.
    */
   public void setIdArray(String[] idArray)
   {
      this.idArray = idArray;
   }
}
