// Stand-in for the CMS host: message catalog of the content-type manager's actions.
package com.garderen.as.ui.cm.ctm.struts.action;

import com.garderen.util.MsgObject;

public class CtmActionMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("CtmActionMsg", id, args);
	}
}
