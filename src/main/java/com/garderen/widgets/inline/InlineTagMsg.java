package com.garderen.widgets.inline;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

/**
 * <strong>Purpose</strong>: Inline tag message catalog class.
 * Contains information on the inline tag messages.
 *
 */

public final class InlineTagMsg extends MsgCat {

	/**
	 *  Constructor.
	 *
	 *  @param productId the base id of the product.
	 *  @param bundle   the base name of the properties file.
	 *  @param packageId the package id of the bundle.
	 */
	private InlineTagMsg(int productId, String bundle, int packageId) {
		// Private constructor. The only instance is mInst, and every static getMsgObject delegates
		// to it.
		super(productId, bundle, packageId);
	}

	/**
	 *  Gets a callback for a message string
	 *  using sMsgID and ObsArgs[] array.
	 *
	 *  @param sMsgID Message ID. Used as a key to access an associated message.
	 *  @param ObjArgs Array of the arguments to format.
	 *
	 *  @return a MsgObject instance
	 */
	public static MsgObject getMsgObject(String sMsgID, Object[] ObjArgs) {
		// mInst is created during class initialization, which finishes before any of these static
		// methods can run, so it is non-null here. Overloads without a class loader look up the
		// bundle through the loader that loaded this class.
		return mInst.getMO(mInst.getClass().getClassLoader(), sMsgID, ObjArgs);
	} // end: getMsgObject()


	/**
	 *  Gets a callback for a message string by sMsgID.
	 *
	 *  @param sMsgID Message ID. Used as a key to access an associated message
	 *  @return a MsgObject instance
	 */
	public static MsgObject getMsgObject(String sMsgID) {
		// Passes a null argument array, for messages without placeholders.
		return mInst.getMO(mInst.getClass().getClassLoader(), sMsgID, (Object[]) null);
	} // end: getMsgObject()


	/**
	 *  Gets a callback for a message string by sMsgID and a parameter ObjArg.
	 *
	 *  @param sMsgID Message ID. Used as a key to access an associated message.
	 *  @param ObjArg the first argument to format the message string.
	 *
	 *  @return a MsgObject instance
	 */
	public static MsgObject getMsgObject(String sMsgID, Object ObjArg) {
		// Arguments keep their order: the first fills {0}, the second {1} and the third {2}, as in
		// the message texts noted on the id constants.
		Object[] ObjArgs = new Object[1];
		ObjArgs[0] = ObjArg;
		return mInst.getMO(mInst.getClass().getClassLoader(), sMsgID, ObjArgs);
	} // end: getMsgObject()


	/**
	 *  Gets a callback for a message by sMsgID and two parameters ObjArg1 and ObjArg2.
	 *
	 *  @param sMsgID Message ID. Used as a key to access an associated message.
	 *  @param ObjArg1 the first argument to format the message string.
	 *  @param ObjArg2 the second argument to format the message string.
	 *
	 *  @return a MsgObject instance
	 */
	public static MsgObject getMsgObject(String sMsgID, Object ObjArg1, Object ObjArg2) {
		Object[] ObjArgs = new Object[2];
		ObjArgs[0] = ObjArg1;
		ObjArgs[1] = ObjArg2;
		return mInst.getMO(mInst.getClass().getClassLoader(), sMsgID, ObjArgs);
	} // end: getMsgObject()


	/**
	 *  Gets a callback for a message by sMsgID and three parameters
	 *  ObjArg1, ObjArg2 and ObjArg3.
	 *
	 *  @param sMsgID Message ID. Used as a key to access an associated message.
	 *  @param ObjArg1 the first argument to format the message string.
	 *  @param ObjArg2 the second argument to format the message string.
	 *  @param ObjArg3 the third argument to format the message string.
	 *
	 *  @return a MsgObject instance
	 */
	public static MsgObject getMsgObject(String sMsgID, Object ObjArg1,
	Object ObjArg2, Object ObjArg3) {
		Object[] ObjArgs = new Object[3];
		ObjArgs[0] = ObjArg1;
		ObjArgs[1] = ObjArg2;
		ObjArgs[2] = ObjArg3;
		return mInst.getMO(mInst.getClass().getClassLoader(), sMsgID, ObjArgs);
	} // end: getMsgObject()


	/**
	 *  Gets a callback for a message string by using
	 *  Localization.
	 *
	 *  @param cls 			The context classLoader, can be null
	 *  @param sMsgID 		Message ID. Used as a key to access the message.
	 *  @param ObjArgs 		An array of arguments to further format or add to the
	 *  					message string.
	 *
	 *  @return a MsgObject instance
	 */
	public static MsgObject getMsgObject(ClassLoader cls, String sMsgID, Object[] ObjArgs) {
		// cls is passed straight through, and a null loader is allowed.
		return mInst.getMO(cls, sMsgID, ObjArgs);
	} // end: getMsgObject()


	/**
	 *  Gets a callback for a message string by sMsgID using Localization.
	 *
	 *  @param cls      The context classLoader, can be null
	 *  @param sMsgID Message ID. Used as a key to access the message.
	 *  @return a MsgObject instance
	 */
	public static MsgObject getMsgObject(ClassLoader cls, String sMsgID) {
		return mInst.getMO(cls, sMsgID, (Object[]) null);
	} // end: getMsgObject()


	/**
	 *  Gets a callback for a message string by using sMsgID subsititute ObjArg
	 *  using Localization.
	 *
	 *  @param cls  	The context classLoader, can be null
	 *  @param sMsgID Message ID. Used as a key to access an associated message.
	 *  @param ObjArg the first argument to format the message string.
	 *
	 *  @return a MsgObject instance
	 */
	public static MsgObject getMsgObject(ClassLoader cls, String sMsgID, Object ObjArg) {
		// Same as the loader-less overloads, except the caller chooses the loader used for the
		// bundle lookup.
		Object[] ObjArgs = new Object[1];
		ObjArgs[0] = ObjArg;
		return mInst.getMO(cls, sMsgID, ObjArgs);
	} // end: getMsgObject()


	/**
	 *  Gets a callback for a message by using sMsgID subsititutes ObjArg1 and ObjArg2
	 *  using Localization.
	 *
	 *  @param cls  	The context classLoader, can be null
	 *  @param sMsgID Message ID. Used as a key to access an associated message.
	 *  @param ObjArg1 the first argument to format the message string.
	 *  @param ObjArg2 the second argument to format the message string.
	 *
	 *  @return a MsgObject instance
	 */
	public static MsgObject getMsgObject(ClassLoader cls,
	String sMsgID,
	Object ObjArg1,
	Object ObjArg2) {
		Object[] ObjArgs = new Object[2];
		ObjArgs[0] = ObjArg1;
		ObjArgs[1] = ObjArg2;
		return mInst.getMO(cls, sMsgID, ObjArgs);
	} // end: getMsgObject()


	/**
	 *  Gets a callback for a message by using sMsgID subsititute ObjArg1, ObjArg2
	 *  and ObjArg3 string using Localization.
	 *
	 *  @param cls  	The context classLoader, can be null
	 *  @param sMsgID 	Message ID. Used as a key to access an associated message.
	 *  @param ObjArg1 the first argument to format the message string.
	 *  @param ObjArg2 the second argument to format the message string.
	 *  @param ObjArg3 the third argument to format the message string.
	 *
	 *  @return a MsgObject instance
	 */
	public static MsgObject getMsgObject(ClassLoader cls,
	String sMsgID,
	Object ObjArg1,
	Object ObjArg2,
	Object ObjArg3) {
		Object[] ObjArgs = new Object[3];
		ObjArgs[0] = ObjArg1;
		ObjArgs[1] = ObjArg2;
		ObjArgs[2] = ObjArg3;
		return mInst.getMO(cls, sMsgID, ObjArgs);
	} // end: getMsgObject()

	/** Bundle name. */
	private static final String BUNDLE = "com.garderen.widgets.inline.InlineTagMsg";

	/** Package ID. */
	private static final int PACKAGE_ID = 999;

	/** URL Context CTM: {0} */
	public static final String URL_CONTEXT_CTM = "1";

	/**  Error. No widget selected in attribute: {0} */
	public static final String ERR_NO_SELECTED_WIDGET = "2";
	
	//Message catalog instance
	private static InlineTagMsg mInst = new InlineTagMsg(26, BUNDLE, PACKAGE_ID);

}
