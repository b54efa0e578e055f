// Stand-in for the CMS host: a console list action run straight from a toolbar, which shows the list again.
package com.garderen.as.ui.serviceprovider.common.struts.action;

import com.garderen.as.ui.common.action.VgnActionForward;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class SPFImmediateAction extends SPFAction {

    /** Back to the console list of the same provider and location. */
    public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        VgnActionForward forward = new VgnActionForward();
        forward.setContext("/AppConsole");
        forward.setPath("/secure/console.jsp?spfSPId=" + encode(request.getParameter("spfSPId"))
                + "&spfLP=" + encode(request.getParameter("spfLP")));
        forward.setRedirect(true);
        return forward;
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
