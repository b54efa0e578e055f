// Stand-in for the CMS host: message catalog ServiceProviderManagedObjectMsg (plain text carrying the message id and arguments).
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.util.MsgObject;

public class ServiceProviderManagedObjectMsg {
    public static MsgObject getMsgObject(String id, Object... args) {
        return new MsgObject("ServiceProviderManagedObjectMsg", id, args);
    }
}
