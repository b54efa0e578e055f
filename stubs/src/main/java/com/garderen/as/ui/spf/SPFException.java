// Stand-in for the CMS host: thrown when a console list can't give what it was asked for.
package com.garderen.as.ui.spf;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.util.MsgObject;

public class SPFException extends ApplicationException {

    public SPFException(MsgObject msgObject, Throwable cause) {
        super(msgObject, cause);
    }

    public static SPFException getOne(SPFErrorCode errorCode, Object source, MsgObject msgObject, Throwable cause) {
        return new SPFException(msgObject, cause);
    }
}
