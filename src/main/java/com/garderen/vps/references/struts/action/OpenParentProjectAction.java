/*
 * Sends the console to the place where a selected object lives. doPerform looks the object up by
 * the id selected in the request and builds a console link from its service provider id and
 * logical path. It stores that link in the request attribute MYFORWARD. getActionForward reads the
 * attribute back and returns it as a redirect inside the /AppConsole context, so the link has to
 * be stored before the forward is asked for.
 */
package com.garderen.vps.references.struts.action;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.vps.references.sheets.ReferencesSheetHelper;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenParentProjectAction extends SPFAction {
    public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String path = (String) request.getAttribute("MYFORWARD");
        VgnActionForward vaf = new VgnActionForward();
        vaf.setContext("/AppConsole");
        vaf.setPath(path);
        // The redirect makes the browser load the console link itself, so nothing else from this
        // request is carried over to it.
        vaf.setRedirect(true);
        return vaf;
    }

    public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,
            ActionErrors errors) throws ApplicationException, ValidationException, AuthorizationException, IOException,
            ServletException {

        String spfAId = URLAction.getSelectedIdFromRequest(request); // Read the param out of the form request
        ManagedObjectVCMRef moRef = new ManagedObjectVCMRef(spfAId); // Create Ref
        ManagedObject mo = ManagedObject.findByContentManagementId(moRef, new RequestParameters(true)); // Find object

        ReferencesSheetHelper rsh = new ReferencesSheetHelper();
        String link = "/secure/console.jsp?spfSPId=" + rsh.getServiceProviderId(mo);

        // The logical path is URL-encoded as UTF-8 because it may hold characters such as spaces,
        // slashes or ampersands that would break the query string; the service provider id is
        // appended unencoded.
        link = link + "&spfLP=" + URLEncoder.encode(rsh.getLogicalPath(mo, request.getLocale()), "UTF-8");

        request.setAttribute("MYFORWARD", link);

    }

}
