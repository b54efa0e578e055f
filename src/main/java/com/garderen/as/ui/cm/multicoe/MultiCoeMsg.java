package com.garderen.as.ui.cm.multicoe;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

/**
 * Externalized message strings of the multi-item editor.
 */
public class MultiCoeMsg
	extends MsgCat
{
	/**
	 * The resource bundle holding the messages
	 */
	private static final String BUNDLE = "com.garderen.as.ui.cm.multicoe.MultiCoeMsg";

	/**
	 * The package or set for the messages
	 */
	private static final int PACKAGE_ID = 998;

	private static MultiCoeMsg mInst = new MultiCoeMsg(26, BUNDLE, PACKAGE_ID);

	private MultiCoeMsg(int appId, String bundle, int packageId)
	{
		super(appId, bundle, packageId);
	}

	/**
	 * Get the MsgObject for the message key
	 *
	 * @param key    the message key
	 * @param arg1   argument one for embedded values
	 * @param arg2   argument two for embedded values
	 * @param arg3   argument three for embedded values
	 * @return       the MsgObject instance
	 */
	public static MsgObject getMsgObject(String key, Object arg1, Object arg2, Object arg3)
	{
		Object[] args = {arg1, arg2, arg3};
		return mInst.getMO(mInst.getClass().getClassLoader(), key, args);
	}
}
