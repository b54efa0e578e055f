// Stand-in for the CMS host: message catalog CoeLogicMsg (plain text carrying the message id and arguments).
package com.garderen.as.ui.cm.coe.struts.logic;

import com.garderen.util.MsgObject;

public class CoeLogicMsg {
    public static MsgObject getMsgObject(String id, Object... args) {
        return new MsgObject("CoeLogicMsg", id, args);
    }
}
