/*
 * Receives the split options form, initialises it from the request and saves it in the session for
 * SplitAction to read. When initialisation reports errors, it also rebuilds the definitions form
 * from the request. This lets the definitions page be shown again with its data.
 */
package com.garderen.otm.split.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFIndirectAction;
import com.garderen.otm.split.struts.form.SplitContentTypeDefinitionsForm;
import com.garderen.otm.split.struts.form.SplitOptionsForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SplitOptionsAction extends SPFIndirectAction {
  public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    return mapping.findForward("splitOptions");
  }
  
  public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
    SplitOptionsForm sof = (SplitOptionsForm)form;
    // init reports problems through errors, so its size decides whether the definitions form is
    // rebuilt.
    sof.init(request, errors);
    if (errors.size() > 0) {
      SplitContentTypeDefinitionsForm sctdf = new SplitContentTypeDefinitionsForm();
      sctdf.initFromRequest(request);
      request.setAttribute("vgnSplitDispatcherForm", sctdf);
    } 
    // A session is created if none exists, because SplitAction fetches it without creating one.
    VgnSession session = VgnSessionMgr.getSession(request, false);
    if (session == null)
      session = VgnSessionMgr.createSession(request, true); 
    // The form is stored even when there are errors, under the key that SplitAction reads.
    session.setAttribute("vgnSplitOptionsForm", sof);
  }
  
  protected ActionForward getDefaultErrorActionForward() {
    ActionForward af = new ActionForward();
    // On error, the flow returns to the content type definitions page rather than closing the
    // window as the other split actions do.
    af.setPath("/secure/split/splitContentTypeDefinitions.jsp");
    return af;
  }
}
