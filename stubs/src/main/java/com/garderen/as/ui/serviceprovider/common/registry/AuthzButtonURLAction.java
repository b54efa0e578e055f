// Stand-in for the CMS host: a button registered for an asset type.
package com.garderen.as.ui.serviceprovider.common.registry;

import com.garderen.as.ui.spf.ButtonURLAction;

public class AuthzButtonURLAction extends ButtonURLAction {
    public AuthzButtonURLAction(String name, String action) {
        super(name, action);
    }
}
