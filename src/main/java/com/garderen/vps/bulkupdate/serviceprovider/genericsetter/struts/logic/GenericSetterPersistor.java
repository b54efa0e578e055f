/*
 * Applies one set of edited values to many assets. doCommit takes the ids of the selected assets,
 * loads each one, copies onto it every attribute of the page's edited content instance that has a
 * non-null value, and commits it. The ids come from the spfSOs request parameter, or from the
 * asset array held by the GenericSetterSheet's user object when that parameter is absent.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.logic;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheetPersistor;
import com.garderen.vps.bulkupdate.serviceprovider.genericsetter.GenericSetterUserObject;
import com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.form.GenericSetterSheet;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * <p>
 * Title: GenericSetterPersistor
 * </p>
 * <p>
 * Description: Copies every non-null attribute value of the page's content
 * instance onto each selected asset and commits it.
 * </p>
 * 
 */
public class GenericSetterPersistor implements PropertySheetPersistor
{
   /**
    * @see com.garderen.as.ui.common.property.PropertySheetPersistor#doCommit(com.garderen.as.ui.common.property.PropertyPage,
    *      org.apache.struts.action.ActionErrors,
    *      javax.servlet.http.HttpServletRequest,
    *      com.garderen.as.ui.common.property.PersistorResult)
    */
   public PersistorResult doCommit(PropertyPage page, ActionErrors errors,
      HttpServletRequest request, PersistorResult result)
      throws AuthorizationException, ApplicationException, ValidationException
   {
      GenericSetterSheet gss = (GenericSetterSheet) page
         .getSheet(GenericSetterSheet.class);
      GenericSetterUserObject userObject = gss.getUserObject();
      String idArray[] = request.getParameterValues("spfSOs");
      if (idArray == null)
      {
         idArray = userObject.getAssetArray();
      }
      // If neither source supplies ids, nothing is loaded or committed and the incoming result is
      // returned unchanged.
      if (idArray != null)
      {
         for (int j = 0; j < idArray.length; j++)
         {
            com.garderen.as.client.common.RequestParameters requestParams = new com.garderen.as.client.common.RequestParameters(
               false);
            // Each asset is loaded with large object streaming turned on before its attributes are
            // overwritten.
            requestParams.setStreamLobs(true);
            ContentInstance currCi = (ContentInstance) ContentInstance
               .findByContentManagementId(new ManagedObjectVCMRef(idArray[j]),
                  requestParams);
            ContentInstance ci = COEUtils.getContentInstance(page);
            AttributeData[] adArray = ci.getAttributes();
            for (int i = 0; i < adArray.length; i++)
            {
               AttributeData ad = adArray[i];
               // Null values are skipped, so an attribute left empty on the form keeps each
               // asset's existing value; for example, filling in only a title changes only the
               // title on every asset.
               if (ad.getValue() != null)
               {
                  currCi.setAttributeValue(ad.getAttributeDefinition()
                     .getName(), ad.getValue());
               }
            }
            // Each asset is committed on its own, so if a later lookup or commit throws, assets
            // earlier in the array stay updated and the rest are left untouched.
            currCi.commit();
         }
      }
      return result;
   }
}
