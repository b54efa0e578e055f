// Stand-in for the CMS host: message catalog CoeFormMsg (plain text carrying the message id and arguments).
package com.garderen.as.ui.cm.coe.struts.form;

import com.garderen.util.MsgObject;

public class CoeFormMsg {
    public static MsgObject getMsgObject(String id, Object... args) {
        return new MsgObject("CoeFormMsg", id, args);
    }
}
