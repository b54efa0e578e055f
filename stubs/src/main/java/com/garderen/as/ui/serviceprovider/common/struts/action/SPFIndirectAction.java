// Stand-in for the CMS host: a console list action run from a pop-up form, which closes the pop-up when done.
package com.garderen.as.ui.serviceprovider.common.struts.action;

import com.garderen.as.ui.common.WindowControlBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;

public abstract class SPFIndirectAction extends SPFAction {

    protected ActionForward getIndirectActionForward() {
        return getDefaultErrorActionForward();
    }

    /** Asks the closing pop-up to reload the console list (or not). */
    protected void setReload(HttpServletRequest request, boolean reload) {
        WindowControlBean.createReloadBean(request, reload);
    }
}
