// Stand-in for the CMS host: catalog for the customer's own message texts (the id is the text).
package com.garderen.util;

public class CustomerMsg {
	public static MsgObject getMsgObject(String text, Object... args) {
		return new MsgObject("CustomerMsg", text, args);
	}
}
