// Stand-in for the CMS host: thrown by the older CMS client API.
package com.garderen.cms.client.common;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class CMSException extends VgnException {
	public CMSException(MsgObject msgObject) {
		super(msgObject);
	}
}
