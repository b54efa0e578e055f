/*
 * Opens the split flow for the content type selected in the request. It looks the type up by its
 * content management id, fills the definitions form with the type's id, display name, XML name and
 * export command, and then exposes that form to the page as a request attribute.
 */
package com.garderen.otm.split.struts.action;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.otm.split.SplitHelper;
import com.garderen.otm.split.struts.form.SplitContentTypeDefinitionsForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SplitDispatcherAction extends SPFAction {
  public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    return mapping.findForward("splitContentTypeDefinitions");
  }
  
  protected ActionForward getDefaultErrorActionForward() {
    ActionForward af = new ActionForward();
    af.setPath("/secure/common/windowClose.jsp");
    return af;
  }
  
  public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
    // The selected id is used both to find the master content type and as the id in the export
    // command.
    String spfAId = URLAction.getSelectedIdFromRequest(request);
    ContentType ct = (ContentType)ContentType.findByContentManagementId(new ManagedObjectVCMRef(spfAId));
    String displayName = ct.getData().getDisplayName();
    String xmlName = ct.getData().getName();
    SplitContentTypeDefinitionsForm sctdf = (SplitContentTypeDefinitionsForm)form;
    sctdf.setMasterCtId(spfAId);
    sctdf.setMasterCtName(displayName);
    sctdf.setMasterCtXmlName(xmlName);
    // The XML name becomes the export file's base name, so type "Article" exports to
    // "Article.zip".
    sctdf.setVgnexportCommand(SplitHelper.getVgnexportCommand(spfAId, xmlName));
    // This request attribute name is also used by SplitOptionsAction when it rebuilds the form
    // after validation errors.
    request.setAttribute("vgnSplitDispatcherForm", sctdf);
  }
}
