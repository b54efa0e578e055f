// Stand-in for the CMS host: thrown when a repository or console operation failed.
package com.garderen.as.client.exception;

import com.garderen.util.MsgObject;

public class ApplicationException extends ASException {
	public ApplicationException(MsgObject msgObject, Throwable cause) {
		super(msgObject, cause);
	}

	public static ApplicationException getOne(Object source, Throwable cause) {
		return new ApplicationException(null, cause);
	}

	public static ApplicationException getOne(Object source, MsgObject msgObject, Throwable cause) {
		return new ApplicationException(msgObject, cause);
	}

	public static ApplicationException getOne(ASErrorCode code, Object source, MsgObject msgObject) {
		return new ApplicationException(msgObject, null);
	}

	public static ApplicationException getOne(ASErrorCode code, Object source, MsgObject msgObject, Throwable cause) {
		return new ApplicationException(msgObject, cause);
	}
}
