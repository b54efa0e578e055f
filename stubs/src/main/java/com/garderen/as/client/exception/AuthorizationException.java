// Stand-in for the CMS host: thrown when the current user may not do this.
package com.garderen.as.client.exception;

import com.garderen.util.MsgObject;

public class AuthorizationException extends ASException {
	public AuthorizationException(MsgObject msgObject, Throwable cause) {
		super(msgObject, cause);
	}
}
