// Stand-in for the CMS host: thrown when input was refused.
package com.garderen.as.client.exception;

import com.garderen.util.MsgObject;

public class ValidationException extends ASException {
	public ValidationException(MsgObject msgObject, Throwable cause) {
		super(msgObject, cause);
	}

	public static ValidationException getOne(Object source, MsgObject msgObject, Throwable cause) {
		return new ValidationException(msgObject, cause);
	}

	public static ValidationException getOne(ASErrorCode code, Object source, MsgObject msgObject) {
		return new ValidationException(msgObject, null);
	}
}
