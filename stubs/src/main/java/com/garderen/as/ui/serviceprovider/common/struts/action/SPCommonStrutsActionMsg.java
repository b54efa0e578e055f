// Stand-in for the CMS host: message catalog SPCommonStrutsActionMsg (plain text carrying the message id and arguments).
package com.garderen.as.ui.serviceprovider.common.struts.action;

import com.garderen.util.MsgObject;

public class SPCommonStrutsActionMsg {
    public static MsgObject getMsgObject(String id, Object... args) {
        return new MsgObject("SPCommonStrutsActionMsg", id, args);
    }
}
