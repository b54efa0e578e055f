// Stand-in for the CMS host: message catalog PropertyCommandMsg, giving plain texts that carry the id and arguments.
package com.garderen.as.ui.common.property.commands;

import com.garderen.util.MsgObject;

public class PropertyCommandMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("PropertyCommandMsg", id, args);
	}
}
