// Stand-in for the CMS host: opens the hierarchy browser on an asset selector user object that the action makes.
package com.garderen.as.ui.serviceprovider.common.assetselector;

import com.garderen.as.ui.serviceprovider.common.struts.action.SPFHierarchyBrowserDrivenAction;
import com.garderen.as.ui.spf.SPFException;

import javax.servlet.http.HttpServletRequest;

public abstract class AssetSelectorDrivenAction extends SPFHierarchyBrowserDrivenAction {

    protected abstract AssetSelectorUserObject getAssetSelectorUserObject(HttpServletRequest request, String hbId);

    /** Keeps the user object in the session under "userObject" for the browser, which lists it. */
    protected String getServiceProviderID(HttpServletRequest request, String hbId) throws SPFException {
        setSessionVariable(request, hbId, "userObject", getAssetSelectorUserObject(request, hbId));
        return AssetSelectorUserObject.class.getName();
    }
}
