/*
 * Opening action whose doPerform does nothing. getActionForward forwards, without a redirect, to
 * the in-context creator in the /AppConsole context. The path carries the subclass's content type
 * name as spfOT, the fixed value useCTPath as spfProjId, and the selected ids in spfCustom,
 * caret-prefixed the same way the dispatcher builds them.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseOpenAction extends SPFAction {

    public BaseOpenAction() {
        super();
    }

    public ActionForward getActionForward(ActionMapping mapping,
                                          ActionForm form,
                                          HttpServletRequest request,
                                          HttpServletResponse response) {
        VgnActionForward vaf = new VgnActionForward();
        
        //Forward to the in-context creator action with the selected ids.
        StringBuffer sb = new StringBuffer();
        sb.append("/secure/contentItemInContextCreator.do");
        sb.append("?spfOT=").append(getContentTypeName());
        sb.append("&spfProjId=useCTPath");
        // spfSOs must be present. For type name T and ids A and B the path ends
        // "?spfOT=T&spfProjId=useCTPath&spfCustom=^A^B".
        String[] idArray = request.getParameterValues("spfSOs");
        sb.append("&spfCustom=");
        for (int i = 0; i < idArray.length; i++) {
            String id = idArray[i];
            sb.append("^").append(idArray[i]);
        }
        
        vaf.setContext("/AppConsole");
        vaf.setPath(sb.toString());
        // A forward rather than a redirect keeps the current request, including its spfSOs
        // parameter, available to the target.
        vaf.setRedirect(false);
        return vaf;
    }

    public abstract String getContentTypeName();

    /**
     * Empty because all the work of this action happens in getActionForward.
     */
    public void doPerform(ActionMapping mapping, ActionForm form,
                          HttpServletRequest request,
                          HttpServletResponse response,
                          ActionErrors errors) throws ApplicationException,
                                            ValidationException,
                                            AuthorizationException,
                                            IOException, ServletException {
        // nothing to do
    }
}
