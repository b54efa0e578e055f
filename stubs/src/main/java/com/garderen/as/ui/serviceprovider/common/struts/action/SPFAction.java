// Stand-in for the CMS host: base of a console list action (doPerform, then getActionForward).
package com.garderen.as.ui.serviceprovider.common.struts.action;

import com.garderen.as.ui.common.action.VgnAction;
import com.garderen.as.ui.common.action.VgnActionForward;

import org.apache.struts.action.ActionForward;

public abstract class SPFAction extends VgnAction {

    /** Closes the console's pop-up window. */
    protected ActionForward getDefaultErrorActionForward() {
        VgnActionForward forward = new VgnActionForward();
        forward.setContext("/AppConsole");
        forward.setPath("/secure/common/windowClose.jsp");
        return forward;
    }
}
