// Stand-in for the CMS host: message catalog UiCommonWidgetsMsg, giving plain texts that carry the id and arguments.
package com.garderen.as.ui.common.widgets;

import com.garderen.util.MsgObject;

public class UiCommonWidgetsMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("UiCommonWidgetsMsg", id, args);
	}
}
