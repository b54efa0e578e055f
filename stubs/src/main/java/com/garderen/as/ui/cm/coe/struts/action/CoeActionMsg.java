// Stand-in for the CMS host: message catalog CoeActionMsg (plain text carrying the message id and arguments).
package com.garderen.as.ui.cm.coe.struts.action;

import com.garderen.util.MsgObject;

public class CoeActionMsg {
    public static MsgObject getMsgObject(String id, Object... args) {
        return new MsgObject("CoeActionMsg", id, args);
    }
}
