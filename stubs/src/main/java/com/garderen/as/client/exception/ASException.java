// Stand-in for the CMS host: base of the repository API's exceptions.
package com.garderen.as.client.exception;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class ASException extends VgnException {
	public ASException(MsgObject msgObject, Throwable cause) {
		super(msgObject, cause);
	}
}
