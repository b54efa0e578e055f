package com.garderen.otm.utils;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

/**
 * Externalized message strings for the OTM content library.
 */
public class OTMMsg
   extends MsgCat
{
    /**
     * The resource bundle holding the messages
     */
    private static final String   BUNDLE  = "com.garderen.otm.utils.OTMMsg";

    /**
     * The package or set for the messages
     */
    private static final int      PACKAGE_ID          = 999;

    /**
     * Private, so mInst is the only instance and all lookups go through the static methods.
     */
    private OTMMsg (int appId, String bundle, int packageId)
    {
        super(appId, bundle, packageId);
    }

    /**
     * Get the MsgObject for the message key.
     * Static method for ClassLoader only model.
     *
     * @param key    the message key
     * @param args   the arguments for embedded values
     * @return       the MsgObject instance
     */
    public static MsgObject getMsgObject (String key, Object[] args)
    {
        // Without a loader argument, the bundle is found through the class loader of this class.
        return mInst.getMO(mInst.getClass().getClassLoader(), key, args);
    }
    /**
     * Get the MsgObject for the message key
     * Static method for ClassLoader only model.
     *
     * @param key    the message key
     * @return       the MsgObject instance
     */
    public static MsgObject getMsgObject (String key)
    {
        // No arguments are passed as null, not as an empty array.
        return mInst.getMO(mInst.getClass().getClassLoader(), key, null);
    }
    /**
     * Get the MsgObject for the message key
     * Static method for ClassLoader only model.
     *
     * @param key    the message key
     * @param arg    the argument for embedded values
     * @return       the MsgObject instance
     */
    public static MsgObject getMsgObject (String key, Object arg)
    {
        // A single argument is always wrapped, so a null arg still gives a one-element array.
        Object[] args = {arg};
        return mInst.getMO(mInst.getClass().getClassLoader(), key, args);
    }
    /**
     * Get the MsgObject for the message key
     * Static method for ClassLoader only model.
     *
     * @param key    the message key
     * @param arg1   argument one for embedded values
     * @param arg2   argument two for embedded values
     * @return       the MsgObject instance
     */
    public static MsgObject getMsgObject (String key, Object arg1, Object arg2)
    {
        Object[] args = {arg1, arg2};
        return mInst.getMO(mInst.getClass().getClassLoader(), key, args);
    }
    /**
     * Get the MsgObject for the message key
     * Static method for ClassLoader only model.
     *
     * @param key    the message key
     * @param arg1   argument one for embedded values
     * @param arg2   argument two for embedded values
     * @param arg3   argument three for embedded values
     * @return       the MsgObject instance
     */
    public static MsgObject getMsgObject (String key,
                                          Object arg1,
        Object arg2,
                                          Object arg3)
    {
        Object[] args = {arg1, arg2, arg3};
        return mInst.getMO(mInst.getClass().getClassLoader(), key, args);
    }

    /**
     * Get the MsgObject for the message key.
     * Convenience method that takes ClassLoader for J2EE compliant applications.
     *
     * @param loader the ClassLoader of the caller
     * @param key    the message key
     * @param args   the arguments for embedded values
     * @return       the MsgObject instance
     */
    public static MsgObject getMsgObject (ClassLoader loader, String key, Object[] args)
    {
        // The caller's loader lets a bundle be found that is visible only to the caller's
        // application.
        return mInst.getMO(loader, key, args);
    }
    /**
     * Get the MsgObject for the message key.
     * Convenience method that takes ClassLoader for J2EE compliant applications.
     *
     * @param loader the ClassLoader of the caller
     * @param key    the message key
     * @return       the MsgObject instance
     */
    public static MsgObject getMsgObject (ClassLoader loader, String key)
    {
        return mInst.getMO(loader, key, null);
    }
    /**
     * Get the MsgObject for the message key.
     * Convenience method that takes ClassLoader for J2EE compliant applications.
     *
     * @param loader the ClassLoader of the caller
     * @param key    the message key
     * @param arg    the argument for embedded values
     * @return       the MsgObject instance
     */
    public static MsgObject getMsgObject (ClassLoader loader, String key, Object arg)
    {
        Object[] args = {arg};
        return mInst.getMO(loader, key, args);
    }
    /**
     * Get the MsgObject for the message key.
     * Convenience method that takes ClassLoader for J2EE compliant applications.
     *
     * @param loader the ClassLoader of the caller
     * @param key    the message key
     * @param arg1   argument one for embedded values
     * @param arg2   argument two for embedded values
     * @return       the MsgObject instance
     */
    public static MsgObject getMsgObject (ClassLoader loader, String key, Object arg1, Object arg2)
    {
        Object[] args = {arg1, arg2};
        return mInst.getMO(loader, key, args);
    }
    /**
     * Get the MsgObject for the message key.
     * Convenience method that takes ClassLoader for J2EE compliant applications.
     *
     * @param loader the ClassLoader of the caller
     * @param key    the message key
     * @param arg1   argument one for embedded values
     * @param arg2   argument two for embedded values
     * @param arg3   argument three for embedded values
     * @return       the MsgObject instance
     */
    public static MsgObject getMsgObject (ClassLoader loader,
                                        String key,
                                        Object arg1,
            Object arg2,
                                        Object arg3)
    {
        Object[] args = {arg1, arg2, arg3};
        return mInst.getMO(loader, key, args);
    }

    /**
     * Created when the class initializes, which happens before any static method runs from
     * outside, so the getters do not see it null.
     */
    private static OTMMsg mInst = new OTMMsg(26, BUNDLE, PACKAGE_ID);

    // Messages

    static public final String OTM_PROJ = "1";

    /**
     * These keys are looked up in BUNDLE. OTMUtils also uses "3", "4", "6", "7" and "8" as
     * literals, so changing a value here does not change those calls.
     */
    static public final String OTM_CHANNEL = "2";

    static public final String OTM_SELECT_CHANNEL = "3";

    static public final String OTM_FILE_CHANNEL = "4";

    static public final String OTM_ERR_SITECONTENTTYPE = "5";

    static public final String OTM_ERR_INTERNAL = "6";

    static public final String OTM_SELECT_CHANNEL_DESC = "7";

    static public final String OTM_FILE_CHANNEL_DESC = "8";

}
