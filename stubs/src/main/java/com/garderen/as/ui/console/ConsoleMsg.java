// Stand-in for the CMS host: message catalog ConsoleMsg, giving plain texts that carry the id and arguments.
package com.garderen.as.ui.console;

import com.garderen.util.MsgObject;

public class ConsoleMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("ConsoleMsg", id, args);
	}
}
