// Stand-in for the CMS host: message catalog of the content-type manager's tags.
package com.garderen.as.ui.cm.ctm.taglib;

import com.garderen.util.MsgObject;

public class CtmTaglibMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("CtmTaglibMsg", id, args);
	}
}
