// Stand-in for the CMS host: message catalog RoleBasedHomePageMsg, giving plain texts that carry the id and arguments.
package com.garderen.as.ui.console.rbhp;

import com.garderen.util.MsgObject;

public class RoleBasedHomePageMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("RoleBasedHomePageMsg", id, args);
	}
}
