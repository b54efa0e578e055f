// Stand-in for the CMS host: the rendering engine's message catalog.
package com.garderen.as.server.logic.render;

import com.garderen.util.MsgObject;

public class ServerLogicRenderMsg {
	public static MsgObject getMsgObject(String id, Object... args) {
		return new MsgObject("ServerLogicRenderMsg", id, args);
	}
}
