/*
 * Runs the second step of cloning a content type. doPerform merges the submitted form into the
 * form kept in the session by CloneContentTypeDispatcherAction, builds a ContentTypeCloner from
 * the merged values, and stores the id returned by createClone as a request attribute. On success,
 * getActionForward reads that attribute and redirects to the viewer in the /AppConsole context. On
 * error, getErrorActionForward returns the user to the clone page. The redirect relies on
 * doPerform having set the id first.
 */
package com.garderen.otm.clone.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.otm.clone.ContentTypeCloner;
import com.garderen.otm.clone.struts.form.CloneContentTypeForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CloneContentTypeAction extends SPFAction
{
   /**
    * Request attribute key that doPerform writes and getActionForward reads; doPerform writes it
    * as a literal, so both spellings must stay equal.
    */
   private static final String TARGET_CONTENT_TYPE_ID = "targetContentTypeId";


   public ActionForward getActionForward(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response)
   {
      VgnActionForward af = new VgnActionForward();
      String targetContentTypeId = (String) request.getAttribute(TARGET_CONTENT_TYPE_ID);
      af.setContext("/AppConsole");
      // Example: an id of abc123 gives /secure/cmaViewer.do?spfAId=abc123&propertiesClose=true; if
      // the attribute is unset the concatenation yields the text null.
      af.setPath("/secure/cmaViewer.do?spfAId=" + targetContentTypeId 
        +"&propertiesClose=true");
      return af;
   }

   public ActionForward getErrorActionForward(
      ActionForward afCurrent,
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response,
      ActionErrors errors)
   {
      // Whatever the errors or the current forward, the user is sent back to the clone form page.
      ActionForward af = new ActionForward();
      af.setPath("/secure/clone/cloneContentType.jsp");
      return af;
   }

   public void doPerform(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response,
      ActionErrors errors)
      throws
         ApplicationException,
         ValidationException,
         AuthorizationException,
         IOException,
         ServletException
   {
      CloneContentTypeForm cctf = (CloneContentTypeForm)form;
      VgnSession vgnSession = VgnSessionMgr.getSession(request, false);
      // This form was stored under "vgnSplitOptionsForm" by the dispatcher step and still holds
      // the relation list loaded there.
      CloneContentTypeForm cloneContentTypeForm = 
        (CloneContentTypeForm) vgnSession.getAttribute("vgnSplitOptionsForm");
      // Copies the user-entered target fields and relation name into the session form, while the
      // source id and names are taken from request parameters.
      cloneContentTypeForm.init(cctf,request);
      ContentTypeCloner ctc = new ContentTypeCloner(
              cloneContentTypeForm.getSourceContentTypeId(),
              cloneContentTypeForm.getTargetXMLName(),
              cloneContentTypeForm.getTargetName(),
              cloneContentTypeForm.getTargetLogicalPath(),
              cloneContentTypeForm.getTargetDescription());
      // The relation the user picked, which init(String) preselected as the top relation.
      ctc.setStartingRelation(cloneContentTypeForm.getRelationName());
      request.setAttribute("targetContentTypeId",ctc.createClone());
   }

}
