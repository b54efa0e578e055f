/*
 * Answers a request for a widget's configuration text by writing a small object literal straight
 * to the response, which is why getActionForward always returns null. doPerform looks up the text
 * from the widgetId and configFile parameters. Any exception during the lookup leaves the text
 * empty and sets a fixed error message, so the response always carries both keys.
 */
package com.garderen.goe.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.goe.utils.ELJUtils;
import com.garderen.util.HTMLEncoder;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BuildConfigurationTextAction extends SPFAction {
    public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
        String text = "";
        String error = "";

        try {
            // read the widget's configuration text.
            String widgetId   = request.getParameter("widgetId");
            String configFile = request.getParameter("configFile");
            // The third argument is passed as null.
            text = ELJUtils.getELJConfigText(configFile, widgetId, null);
        } catch (Exception e) {
            error = "Unable to process the widget's configuration file.";
        }

        // Both values are encoded for JavaScript before being placed inside single quotes. On
        // success the error is empty, and on failure the text is empty.
        String results = "{'configText': '" + HTMLEncoder.encodeJavaScript(text) + "', 'error': '" + HTMLEncoder.encodeJavaScript(error) + "'}";
        response.setContentType ("text/html");
        PrintWriter out = response.getWriter();
        out.println(results);
    }
}
