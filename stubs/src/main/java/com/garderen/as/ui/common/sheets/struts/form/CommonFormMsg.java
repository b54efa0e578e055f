// Stand-in for the CMS host: message catalog CommonFormMsg, giving plain texts that carry the id and arguments.
package com.garderen.as.ui.common.sheets.struts.form;

import com.garderen.util.MsgObject;

public class CommonFormMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("CommonFormMsg", id, args);
	}
}
