// Stand-in for the CMS host: message catalog ServiceProviderMOStrutsActionMsg (plain text carrying the message id and arguments).
package com.garderen.as.ui.serviceprovider.managedobject.struts.action;

import com.garderen.util.MsgObject;

public class ServiceProviderMOStrutsActionMsg {
    public static MsgObject getMsgObject(String id, Object... args) {
        return new MsgObject("ServiceProviderMOStrutsActionMsg", id, args);
    }
}
