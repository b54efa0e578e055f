// Stand-in for the CMS host: message catalog UiCommonMsg, giving plain texts that carry the id and arguments.
package com.garderen.as.ui.common;

import com.garderen.util.MsgObject;

public class UiCommonMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("UiCommonMsg", id, args);
	}
}
