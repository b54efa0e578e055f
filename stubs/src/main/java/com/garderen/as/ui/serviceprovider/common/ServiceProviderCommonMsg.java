// Stand-in for the CMS host: message catalog ServiceProviderCommonMsg (plain text carrying the message id and arguments).
package com.garderen.as.ui.serviceprovider.common;

import com.garderen.util.MsgObject;

public class ServiceProviderCommonMsg {
    public static MsgObject getMsgObject(String id, Object... args) {
        return new MsgObject("ServiceProviderCommonMsg", id, args);
    }
}
