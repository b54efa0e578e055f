package com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.form;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.vps.bulkupdate.serviceprovider.genericsetter.GenericSetterUserObject;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of a custom Service UI. Builds an editor page for a new
 * content instance of the type of the first selected asset.
 *
 */
public class GenericSetterSheet extends BaseSheet
{
   /**
    * Custom User Object
    */
   GenericSetterUserObject userObject = null;

   /**
    * @see com.garderen.as.ui.cm.coe.struts.form.ObjectEditorSheet#doInit(org.apache.struts.action.ActionMapping,
    *      com.garderen.as.ui.common.property.PropertyPage,
    *      javax.servlet.http.HttpServletRequest,
    *      org.apache.struts.action.ActionErrors)
    */
   public void doInit(ActionMapping mapping, PropertyPage page,
      HttpServletRequest request, ActionErrors errors)
      throws ApplicationException, AuthorizationException, ValidationException
   {
      super.doInit(mapping, page, request, errors);
      // The user object is built only on the first init and then reused. It keeps the ids that
      // getIdArray returned at that moment.
      if (userObject == null)
         userObject = new GenericSetterUserObject(COEUtils
            .getContentInstance(page), getIdArray());
      // Every request gets a fresh RequestParameters under "reqParams", carrying the same user
      // object and the request's locale.
      RequestParameters reqParams = new RequestParameters();
      reqParams.setLocale(request.getLocale());
      reqParams.setUserObject(userObject);
      request.setAttribute("reqParams", reqParams);
   }

   /**
    * @return Returns the userObject.
    */
   public GenericSetterUserObject getUserObject()
   {
      return userObject;
   }

   /**
    * @param userObject The userObject to set.
    */
   public void setUserObject(GenericSetterUserObject userObject)
   {
      this.userObject = userObject;
   }

   /**
    * Sets the content objects in the page.
    * 
    * @param request the request
    * @param errors the errors
    * @throws ApplicationException
    * @throws AuthorizationException
    * @throws ValidationException
    */
   public void setContentObjectsInPage(HttpServletRequest request,
      ActionErrors errors) throws ApplicationException, ValidationException,
      AuthorizationException
   {
      // Get the content type
      ContentType ctype = null;
      ContentInstance ci = null;
      ctype = (ContentType) request.getAttribute("vignette.coe.ContentType");
      // Without a "vignette.coe.ContentType" request attribute, nothing is placed on the page.
      if (ctype != null)
      {
         // Only the first "spfSOs" value is used, so the new instance takes the type of the first
         // selected asset. At least one value must be present.
         String id = request.getParameterValues("spfSOs")[0];
         ContentInstance ciTmp = (ContentInstance) ContentInstance
            .findByContentManagementId(new ManagedObjectVCMRef(id));
         ContentType ct = (ContentType) ciTmp.getObjectType();
         // we create it and then init it
         ci = (ContentInstance) ct.newInstance();
         // Without a "consoleParentProjectPath" page attribute, the instance is placed at the root
         // path "/".
         String logicalPath = (String) _page
            .getAttribute("consoleParentProjectPath");
         // set the context path
         if (logicalPath != null)
            ci.setLogicalPath(logicalPath);
         else
            ci.setLogicalPath("/");
         // init all from request
         initializeFromRequest(request, ci, ctype, errors);
         // build the widgets
         WidgetManager widgets = ObjectEditorLogic.buildWidgets(ctype, errors);
         // The widgets come from the request's content type, ctype, not from ct, the type of the
         // selected asset.
         setCommonPageAttributes(ctype, ci, widgets);
      }
   }
}
