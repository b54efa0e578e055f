// Stand-in for the CMS host: the config store's message catalog.
package com.garderen.config.client.common;

import com.garderen.util.MsgObject;

public class CComMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("CComMsg", id, args);
	}
}
