// Stand-in for the CMS host: failure of the property page framework.
package com.garderen.as.ui.common.property;

import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.util.MsgObject;

public class PPFException extends ApplicationException {
	public PPFException(MsgObject msgObject, Throwable cause) {
		super(msgObject, cause);
	}

	public static PPFException getOne(ASErrorCode code, Object source, MsgObject msgObject, Throwable cause) {
		return new PPFException(msgObject, cause);
	}
}
