// Stand-in for the CMS host: an action that first opens the hierarchy browser (the console list in select mode)
// on a provider and root path, and on its return ("hbId" and the selected "spfSOs") runs performAfterHierarchyBrowser.
package com.garderen.as.ui.serviceprovider.common.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.spf.SPFException;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class SPFHierarchyBrowserDrivenAction extends SPFAction {
    private static final String FORWARD = SPFHierarchyBrowserDrivenAction.class.getName() + ".forward";

    protected abstract String getServiceProviderID(HttpServletRequest request, String hbId) throws SPFException;

    protected abstract String getRootPath(HttpServletRequest request, String hbId) throws SPFException;

    protected abstract boolean getMultiselect() throws SPFException;

    protected abstract ActionForward performAfterHierarchyBrowser(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, String hbId, ActionErrors errors)
            throws ApplicationException, AuthorizationException, ValidationException;

    protected boolean getAllowContainerAssetSelection() throws SPFException {
        return true;
    }

    /** With forceCreate, keeps the browser's provider id and root path in the session under hbId; true when it did. */
    protected boolean setup(HttpServletRequest request, String hbId, boolean forceCreate, ActionErrors errors)
            throws SPFException {
        if (forceCreate) {
            setSessionVariable(request, hbId, "spfSPId", getServiceProviderID(request, hbId));
            setSessionVariable(request, hbId, "spfLP", getRootPath(request, hbId));
        }
        return forceCreate;
    }

    /**
     * Opens the browser, unless this is its return (an "hbId" parameter) or setup asked to bypass it (request
     * attribute "SPFHBDA_BYPASS_BROWSER"); then runs performAfterHierarchyBrowser.
     */
    public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionErrors errors)
            throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
        String hbId = request.getParameter("hbId");
        boolean returned = hbId != null;
        if (!returned) {
            hbId = UUID.randomUUID().toString();
        }
        setup(request, hbId, !returned, errors);
        ActionForward forward;
        if (returned || "true".equals(request.getAttribute("SPFHBDA_BYPASS_BROWSER"))) {
            forward = performAfterHierarchyBrowser(mapping, form, request, response, hbId, errors);
        } else {
            VgnActionForward browser = new VgnActionForward();
            browser.setContext("/AppConsole");
            browser.setPath("/secure/console.jsp?hbId=" + hbId
                    + "&spfSPId=" + encode((String) getSessionVariable(request, hbId, "spfSPId"))
                    + "&spfLP=" + encode((String) getSessionVariable(request, hbId, "spfLP"))
                    + "&spfMultiselect=" + getMultiselect()
                    + "&spfContainerSelection=" + getAllowContainerAssetSelection()
                    + "&spfReturn=" + encode(mapping.getPath() + ".do"));
            forward = browser;
        }
        request.setAttribute(FORWARD, forward);
    }

    public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        return (ActionForward) request.getAttribute(FORWARD);
    }

    protected void setSessionVariable(HttpServletRequest request, String hbId, String name, Object value) {
        request.getSession().setAttribute(hbId + "." + name, value);
    }

    protected Object getSessionVariable(HttpServletRequest request, String hbId, String name) {
        return request.getSession().getAttribute(hbId + "." + name);
    }

    protected void removeSessionVariable(HttpServletRequest request, String hbId, String name) {
        request.getSession().removeAttribute(hbId + "." + name);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
