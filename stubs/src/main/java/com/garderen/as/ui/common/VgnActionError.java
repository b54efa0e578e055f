// Stand-in for the CMS host: a Struts error whose text is the given message or exception message.
package com.garderen.as.ui.common;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

import org.apache.struts.action.ActionError;

public class VgnActionError extends ActionError {
	public VgnActionError(MsgObject msgObject) {
		super(String.valueOf(msgObject));
	}

	public VgnActionError(VgnException e) {
		super(String.valueOf(e.getMsgObject()));
	}
}
