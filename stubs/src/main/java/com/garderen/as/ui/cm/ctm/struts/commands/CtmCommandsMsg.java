// Stand-in for the CMS host: message catalog of the content-type manager's commands.
package com.garderen.as.ui.cm.ctm.struts.commands;

import com.garderen.util.MsgObject;

public class CtmCommandsMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("CtmCommandsMsg", id, args);
	}
}
