// Stand-in for the CMS host: base of the host's checked exceptions, carrying a MsgObject.
package com.garderen.util;

public class VgnException extends Exception {
	private final MsgObject msgObject;

	public VgnException(MsgObject msgObject) {
		this(msgObject, null);
	}

	/** Without a message, the cause's message is carried. */
	public VgnException(MsgObject msgObject, Throwable cause) {
		super(messageOf(msgObject, cause).toString(), cause);
		this.msgObject = messageOf(msgObject, cause);
	}

	private static MsgObject messageOf(MsgObject msgObject, Throwable cause) {
		return msgObject != null ? msgObject
				: cause instanceof VgnException ? ((VgnException) cause).getMsgObject()
				: CustomerMsg.getMsgObject(String.valueOf(cause != null ? cause.getMessage() : null));
	}

	public MsgObject getMsgObject() {
		return msgObject;
	}
}
