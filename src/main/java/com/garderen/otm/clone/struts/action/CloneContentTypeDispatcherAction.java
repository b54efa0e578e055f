/*
 * Runs the first step of cloning a content type. It loads the source type named by the spfAId
 * parameter into the submitted form, which fills the default target names and the relation list.
 * It stores that form in the session under "vgnSplitOptionsForm", where CloneContentTypeAction
 * reads it back, and forwards to the clone page.
 */
package com.garderen.otm.clone.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.otm.clone.struts.form.CloneContentTypeForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CloneContentTypeDispatcherAction extends SPFAction
{
  
  
  public ActionForward getActionForward(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
  {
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
    // The lookup inside init can throw ValidationException or ApplicationException, which
    // propagate out of doPerform.
    cctf.init(request.getParameter("spfAId"));
    VgnSession session = VgnSessionMgr.getSession(request, false);
    // A session is created only when none exists, so the form can always be stored.
    if (session == null)
    {
     session = VgnSessionMgr.createSession(request,true);
    }
    // This key must match the one CloneContentTypeAction reads.
    session.setAttribute("vgnSplitOptionsForm",cctf);
  }

}
