// Stand-in for the CMS host: message catalog of the content-type manager.
package com.garderen.as.ui.cm.ctm;

import com.garderen.util.MsgObject;

public class CtmMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("CtmMsg", id, args);
	}
}
