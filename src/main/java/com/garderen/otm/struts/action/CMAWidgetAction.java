/*
 * Handles a widget-editor request by making sure the page has a widget manager, fetching or
 * creating the session's WidgetCommandStateMgr under a key unique to the page, and letting it
 * process the request. doPerform stores the forward returned by updateState as a request
 * attribute, and getActionForward later reads and removes it, so doPerform must run first within
 * the same request. A missing session ends the request with an invalid-session validation error,
 * and widget errors are rethrown as application errors.
 */
package com.garderen.otm.struts.action;

import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidgetException;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidgetMgr;
import com.garderen.as.ui.common.UiCommonMsg;
import com.garderen.as.ui.common.action.VgnAction;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CMAWidgetAction extends VgnAction
{
  private static ContextLogger log = ContextLogger.getLogger(CMAWidgetAction.class);
  /**
   * Request attribute name that carries the chosen forward from doPerform to getActionForward.
   */
  private static final String CMA_WIDGET_FORWARD = "CMAWidgetActionForward";

  public void doPerform(
    ActionMapping mapping_,
    ActionForm form_,
    HttpServletRequest request_,
    HttpServletResponse response_,
    ActionErrors errors)
    throws
      ApplicationException,
      ValidationException,
      AuthorizationException,
      IOException,
      ServletException
  { 
	// The enumeration is taken up front but only read when debug logging is on.
	Enumeration paramEnum = request_.getParameterNames();
    String pageKey = request_.getParameter("pageKey");

    // Registers the shared VCMWidgetMgr instance for this page only when no manager is set yet, so
    // an existing one is kept.
    if (
      PropertyUtils.getAttribute(request_, pageKey, "WidgetManager")
        == null)
    {
      PropertyUtils.setAttribute(
        request_,
        pageKey,
        "WidgetManager",
        VCMWidgetMgr.getInstance());
    }

    // The state manager lives in the session under a key derived from the page key, so each page
    // keeps its own widget state across requests.
    String widgetStateMgrKey =
      PropertyUtils.getUniqueSessionKey(
        request_,
        pageKey,
        "WidgetStateManager");

    // get widget state...
    VgnSession vsession = VgnSessionMgr.getSession(request_, false);
    // getSession is called with false, so no session is created here; without one the request
    // cannot continue.
    if (vsession == null)
    {
      MsgObject mo = UiCommonMsg.getMsgObject("43");
      throw ValidationException.getOne(ASErrorCode.INVALID_SESSION, this, mo);
    }

    WidgetCommandStateMgr _stateMgr =
      (WidgetCommandStateMgr) vsession.getAttribute(widgetStateMgrKey);

    // On the first request for this page a new manager is created and stored; later requests reuse
    // it, together with its cached widgets.
    if (_stateMgr == null)
    {
      // first time. create state mgr and put in session...
      _stateMgr = new WidgetCommandStateMgr();
      vsession.setAttribute(widgetStateMgrKey,_stateMgr);
    }

    if (log.isDebugEnabled())
    {
      // Logs every request parameter name followed by each of its values.
      while (paramEnum.hasMoreElements())
      {
        String name = (String) paramEnum.nextElement();
        String[] values = request_.getParameterValues(name);
        log.debug("name = " + name);
        for (int i= 0; i < values.length; i++)
        {
          log.debug("value[" + i + "] = " + values[i]);
        } 
      }
    }

    // call update state mgr
    try
    {          
      if (log.isDebugEnabled())
      {
        log.debug("Widget mapping: " + mapping_.toString());
      }
      // The forward is parked in the request rather than returned, because this method returns
      // void; getActionForward picks it up.
      request_.setAttribute(
        CMA_WIDGET_FORWARD, 
        _stateMgr.updateState(request_, 
                              response_, 
                              mapping_, 
                              pageKey));
    }
    catch (VCMWidgetException we)
    {
      // Wraps the widget exception so the action reports it as an application error.
      throw ApplicationException.getOne(this, we);
    }
  }

  public ActionForward getActionForward(
    ActionMapping mapping_,
    ActionForm form_,
    HttpServletRequest request_,
    HttpServletResponse response_)
  {
    // Yields null if doPerform set no forward; the attribute is removed after reading so it is
    // consumed once.
    ActionForward forward = (ActionForward) request_.getAttribute(CMA_WIDGET_FORWARD);
    request_.removeAttribute(CMA_WIDGET_FORWARD);
    return forward;
  }
}
