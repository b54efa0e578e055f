// Stand-in for the CMS host: message catalog of the content-type manager's page services.
package com.garderen.as.ui.cm.ctm.ui.beans;

import com.garderen.util.MsgObject;

public class CtmBeansMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("CtmBeansMsg", id, args);
	}
}
