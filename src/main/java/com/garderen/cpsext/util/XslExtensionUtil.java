package com.garderen.cpsext.util;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.ext.templating.util.SysUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;

public class XslExtensionUtil {

    private static com.garderen.logging.context.ContextLogger logger = com.garderen.logging.context.ContextLogger
            .getLogger(com.garderen.cpsext.util.XslExtensionUtil.class);

    public static String MISADVENTURE_URL = "#";

    private static String POPUP_JS_PRE = "javascript:void(window.open('";

    private static String POPUP_JS_POST = "))";

    private static final String POPUP_SCROLLBARS = "scrollbars=yes";

    private static Map mimeTypeMap = null;

    private static final String UNKNOWN_MIME_TYPE = "file/unknown";

    static {
        mimeTypeMap = new HashMap();
        // add hardcoded extensions here as required...
        mimeTypeMap.put(".swf", "application/x-shockwave-flash");
    }

    /* ------------------------ LINK STUFF ------------------------ */

    public static String getLinkUri(RequestContext rc, String linkType,
            String linkUrl, String linkContextType, String linkContextVcmId,
            String linkContentVcmId, String linkChannelVcmId,
            String linkPlacementPath, String linkFormat) {

        // Any exception, or a null or blank result, yields MISADVENTURE_URL ("#"), so this method
        // never throws. The parameter dump in the catch block exists to trace which link inputs
        // caused the failure.
        String uri = MISADVENTURE_URL;

        try {
            uri = LinkUtil.getLinkUriRequestContextBase(rc, linkType, linkUrl,
                    linkContextType, linkContextVcmId, linkContentVcmId,
                    linkChannelVcmId, linkPlacementPath, linkFormat);

            if (null == uri || uri.trim().length() == 0) {
                uri = MISADVENTURE_URL;
            }

        } catch (Exception e) {
            SysUtil
                .logString("getLinkUri Exception: "
                        + e.getClass().getName()
                        + ", parameter dump follows then stacktrace");
            SysUtil.logString("getLinkUri dump: rc null=" + (rc == null));
            SysUtil.logString("getLinkUri dump: linkType=" + linkType);
            SysUtil.logString("getLinkUri dump: linkUrl=" + linkUrl);
            SysUtil.logString("getLinkUri dump: linkContextType="
                    + linkContextType);
            SysUtil.logString("getLinkUri dump: linkContextVcmId="
                    + linkContextVcmId);
            SysUtil.logString("getLinkUri dump: linkContentVcmId="
                    + linkContentVcmId);
            SysUtil.logString("getLinkUri dump: linkChannelVcmId="
                    + linkChannelVcmId);
            SysUtil.logString("getLinkUri dump: linkPlacementPath="
                    + linkPlacementPath);
            SysUtil.logString("getLinkUri dump: linkFormat=" + linkFormat);
            SysUtil.logString("Exception: "
                    + SysUtil.convertExceptionToString(e));
        }
        return uri;
    }

    /* ------------------------ CHANNEL BREADCRUMBS ----------------------- */

    public static String getCurrentChannelName(RequestContext rc)
            throws com.garderen.as.client.exception.ApplicationException {

        // rc must be non-null. A null requested channel gives "" instead of an exception.
        Channel ch = rc.getRequestedChannel();
        String channelName = null;

        if (ch != null) {
            channelName = ch.getData().getName();
        } else {
            SysUtil
                    .logString("getCurrentChannelName: RequestContext Channel was null returning empty");
            channelName = "";

        }

        return channelName;
    }

    public static String getSubHomeChannelName(RequestContext rc)
            throws com.garderen.as.client.exception.ApplicationException,
            com.garderen.as.client.exception.ValidationException {
        // Returns only the breadcrumb name at index 1, or "" when the path has no such level.
        return (getBreadCrumbString(rc, 1, 1));
    }

    public static String getBreadCrumbString(RequestContext rc, int startLevel)
            throws com.garderen.as.client.exception.ApplicationException,
            com.garderen.as.client.exception.ValidationException {
        // 99 acts as "to the end", because the stop level is clamped to the last index of the
        // path.
        return (getBreadCrumbString(rc, startLevel, 99));
    }

    /**
     * Joins the channel's breadcrumb names from startLevel to stopLevel inclusive, separated by
     * commas and with no trailing comma. For example, path names [A, B, C, D] with startLevel 1
     * and stopLevel 99 give "B,C,D". A null channel, an out-of-range startLevel, or a startLevel
     * above stopLevel gives "". rc must not be null.
     */
    public static String getBreadCrumbString(RequestContext rc, int startLevel,
            int stopLevel)
            throws com.garderen.as.client.exception.ApplicationException,
            com.garderen.as.client.exception.ValidationException {

        String result = "";
        String delimiter = ",";

        Channel channel = rc.getRequestedChannel();
        if (channel != null) {

            String[] breadCrumbs = channel.getBreadcrumbNamePath(true);

            // Clamps stopLevel to the last index whenever it reaches past the path. With 4 names,
            // a stopLevel of 4 or 99 becomes 3. A smaller stopLevel is left as it is.
            if (breadCrumbs.length <= stopLevel) {
                stopLevel = breadCrumbs.length - 1;
                SysUtil.logString("getBreadCrumbString: stopLevel adjusted to "
                        + stopLevel);
            }

            if (startLevel < 0 || startLevel >= breadCrumbs.length) {
                SysUtil.logString("getBreadCrumbString: startLevel="
                        + startLevel
                        + " is out of range of current path depth="
                        + breadCrumbs.length);
            } else {
                for (int i = startLevel; i <= stopLevel; i++) {
                    if (i > startLevel) {
                        result += delimiter;
                    }
                    result += breadCrumbs[i];
                }
            }
        } else {
            SysUtil
                    .logString("getBreadCrumbString: RequestContext Channel was null returning empty");
            result = "";
        }
        return result;
    }

    /* ------------------------ STATIC FILES ----------------------- */

    public static String getStaticFileUri(String placementPath) {

        // Only an exception maps to "#". A null or blank value returned by the base lookup is
        // passed through unchanged.
        String uri = MISADVENTURE_URL;

        try {
            uri = LinkUtil.getStaticFileUriBase(placementPath);

        } catch (Exception e) {
            SysUtil
                    .logString("getStaticFileUri: exception gettting URL Path Prefix");
            SysUtil.logString("Exception: "
                    + SysUtil.convertExceptionToString(e));
        }
        return uri;
    }

    /* ------------------------ REQUEST ATTRIB CACHE STUFF ----------------- */

    /**
     * Get a request attribute.
     * 
     * @param rc
     *            the request context
     * @param attribName
     *            the name of the request attribute to return.
     * @return Return the value of the request attribute, based on its name.
     *         Processing is null safe. Will return empty string if request
     *         attribute does not exist.
     */
    public static String getRequestAttrib(RequestContext rc, String attribName) {

        return getRequestAttrib(rc, attribName, "");
    }

    /**
     * * Get a request attribute.
     * 
     * @param rc
     *            the request context
     * @param attribName
     *            the name of the request attribute to return.
     * @param defaultValue
     *            return this value if the request attribute does not exist.
     * @return Return the value of the request attribute, based on its name.
     *         Processing is null safe. Will return defaultValue if request
     *         attribute does not exist.
     */
    public static String getRequestAttrib(RequestContext rc, String attribName,
            String defaultValue) {

        // defaultValue is returned when the context, the request or the attribute is null.
        // Non-String attribute values are converted with toString(). Every call logs the name and
        // result.
        String result = defaultValue;

        if (rc != null) {
            ServletRequest request = rc.getRequest();
            if (request != null) {
                Object obj = request.getAttribute(attribName);
                if (obj != null) {
                    result = obj.toString();
                } else {
                    SysUtil
                            .logString("getRequestAttrib: attrib object was null, return empty");
                }
            } else {
                SysUtil
                        .logString("getRequestAttrib: request was null, return empty");
            }
        } else {
            SysUtil
                    .logString("getRequestAttrib: requestContext was null, return empty");
        }
        SysUtil.logString("getRequestAttrib: request for attribName="
                + attribName + " result=" + result);
        return result;
    }

    /**
     * Get a request attribute stored under the WOCA content region prefix.
     * 
     * @param rc
     *            the request context
     * @param attribName
     *            the name of the request attribute to return.
     * @param defaultValue
     *            return this value if the request attribute does not exist.
     * @return Return the value of the request attribute, based on its name.
     *         Processing is null safe. Will return defaultValue if request
     *         attribute does not exist.
     */
    public static String getWocaRequestAttrib(RequestContext rc,
            String attribName, String defaultValue) {

        // The name looked up is the fixed prefix plus attribName. "title" becomes the prefix
        // followed directly by "title", with no separator added.
        return getRequestAttrib(rc,
                "com.optus.woca.content.region." + attribName, defaultValue);
    }

    /**
     * Get a request attribute stored under the CPS portlet region prefix.
     * 
     * @param rc
     *            the request context
     * @param attribName
     *            the name of the request attribute to return.
     * @param defaultValue
     *            return this value if the request attribute does not exist.
     * @return Return the value of the request attribute, based on its name.
     *         Processing is null safe. Will return defaultValue if request
     *         attribute does not exist.
     */
    public static String getCpsRequestAttrib(RequestContext rc,
            String attribName, String defaultValue) {

        // For example, "title" is looked up as "com.garderen.ext.templating.portlet.region.title".
        return getRequestAttrib(rc,
                "com.garderen.ext.templating.portlet.region." + attribName,
                defaultValue);
    }

    /* ------------------------ VCM STUFF ----------------------- */

    public static String getVcmObjectName(String vcmId) {
        // Returns "" when vcmId is null or blank, when no object is found, or when the lookup
        // throws. Exceptions are logged, not propagated.
        String name = "";

        try {
            ManagedObject mo = getManagedObject(vcmId);
            if (mo != null) {
                name = mo.getName();
            }
        } catch (Exception e) {
            SysUtil.logString("Exception occured getting name for object vcmId="
                    + vcmId);
            SysUtil.logString("Exception: "
                    + SysUtil.convertExceptionToString(e));
        }
        return name;
    }

    /**
     * Gets the name of an object in VCM, falling back to a default value.
     * 
     * @param vcmId
     *            the VCMID of the object to get the name of
     * @param defaultValue
     *            the value to return if there was no name
     * @return the name as in VCM
     */
    public static String getVcmObjectName(String vcmId, String defaultValue) {
        String name = getVcmObjectName(vcmId);
        // A whitespace-only name also counts as missing and is replaced by defaultValue.
        if (null == name || name.trim().length() == 0) {
            name = defaultValue;
        }

        return name;
    }

    /* ------------------------ POPUP WRAPPER STUFF ----------------- */

    /**
     * Utility method to wrap a url in javascript that opens a popup window so
     * that the url can be opened in a popup window.
     * 
     * @param uri
     *            the url to open up in the popup
     * @return wrapper javascript. Returns empty if there is no URL passed in as
     *         a parameter.
     */
    public static String wrapUriForPopup(String uri) {

        return (wrapUriForPopup(uri, null));
    }

    /**
     * Utility method to wrap a url in javascript that opens a popup window so
     * that the url can be opened in a popup window specified by the
     * windowOpenParms
     * 
     * @param uri
     *            the url to open up in the popup
     * @param windowOpenParms
     *            parameters to pass forward to the window.open method
     * @return wrapper javascript. Returns empty if there is no URL passed in as
     *         a parameter.
     */
    public static String wrapUriForPopup(String uri, String windowOpenParms) {

        // Builds javascript:void(window.open('URI','','scrollbars=yes')). With windowOpenParms
        // "width=400" the third argument becomes 'width=400,scrollbars=yes'. The window name is
        // always empty, and scrollbars are always forced on. A blank uri is rejected after
        // trimming, but a non-blank uri is appended untrimmed.
        String result = "";
        if (uri == null || uri.trim().equalsIgnoreCase("")) {
            // a null or empty uri yields an empty result
        } else {

            StringBuffer sb = new StringBuffer();
            sb.append(POPUP_JS_PRE);
            sb.append(uri);
            sb.append("'");
            
            if (windowOpenParms != null && !windowOpenParms.trim().equalsIgnoreCase("")) {
                sb.append(",'',");
                sb.append("'");
                sb.append(windowOpenParms);
                sb.append(",");
                sb.append(POPUP_SCROLLBARS);
                sb.append("'");
            } else {
                sb.append(",'','");
                sb.append(POPUP_SCROLLBARS);
                sb.append("'");
            }
            sb.append(POPUP_JS_POST);
            
            result = sb.toString();
        }
        return result;
    }

    /* ------------------ MIME TYPE ------------------ */
    
    /**
     * Uses the servlet context to read the MIME type.
     * @param rc - request context, mandatory
     * @param filename - file to detect the MIME type
     * @return the MIME type, or null if it is not known
     */
    public static String getMimeType(RequestContext rc, String filename) {
    	String mimeType =
    		rc.getPageContext().getServletContext().getMimeType(filename);

    	return mimeType;
    }

    /**
     * No need to use RC, the file is local.
     * @param filename - file to detect the MIME type
     * @return the MIME type, or file/unknown if couldn't be read
     */
    public static String getMimeType(String filename) {
        logger.debug("getting mime type");
    	if (filename != null && filename != "") {
    		String mimeType = URLConnection.guessContentTypeFromName(filename);
    		logger.debug("From filename: " + mimeType);
    		
    		if (mimeType == null) {
    			// The filename is opened as a local path. A missing or unreadable file is logged
    			// and falls through to the extension map instead of failing the call.
    			try (InputStream is = new BufferedInputStream(new FileInputStream(filename))) {
        			mimeType = URLConnection.guessContentTypeFromStream(is);
            		logger.debug("From stream: " + mimeType);
    			} catch (Exception e) {
    				logger.warn("Exception caught while trying to determine MIME type for file: " 
    							+ filename + ". Returning " 
    							+ UNKNOWN_MIME_TYPE, e);
    				mimeType = null;
    			}
    		}
    		
    		if (mimeType == null) {
    			// The extension runs from the last dot and keeps the dot. "a.b.swf" looks up
    			// ".swf". The lookup is case-sensitive, so ".SWF" finds nothing.
    			int dotIndex = filename.lastIndexOf('.');
        		if (dotIndex != -1) {
        			String extension = filename.substring(dotIndex);
        			logger.debug("trying hard coded MIME types for extension:" + extension);
        			mimeType = (String) mimeTypeMap.get(extension);
        		}
    		}
    		
    		if (mimeType == null)
    			mimeType = UNKNOWN_MIME_TYPE;
    		
    		logger.debug("MIME type: " + mimeType);
    		return mimeType;
    	} else {
            return UNKNOWN_MIME_TYPE;
    	}
    }
    
    private static final String OPTUS_CT_NAME_FILE = "optusFile";
    private static final String OPTUS_CT_NAME_GENERAL = "optusGeneral";
    private static final String OPTUS_CT_NAME_IMAGE = "optusImage";
    private static final String OPTUS_CT_NAME_IMAGE_MAP = "optusImageMap";
    private static final String OPTUS_CT_NAME_FORM = "optusForm";
    
    /**
     * Returns the file size of a file.
     * @param VCMId - mandatory
     * @return result - will always be set to something (at least "unknown")
     *                  and will never be null.
     */
    public static String getOptusFileSize(String VCMId) {
    	String result = "unknown";
        if (VCMId != null) {
            try {             
                com.garderen.as.client.javabean.ContentInstance file =
                	(com.garderen.as.client.javabean.ContentInstance) getManagedObject(VCMId);
                if (file != null) {
                    // read the custom file size attribute
                	int size = file.getIntValue(OPTUS_FILE_ATTR_FILE_SIZE); 
                	result = Integer.toString(size);
                }
            } catch (ApplicationException e) {
				SysUtil.logString("getOptusFileSize: Application " +
						"exception for optusFile [" + VCMId + "]");
				SysUtil.logString(SysUtil.convertExceptionToString(e));
			} catch (Exception e) {
				SysUtil.logString("getOptusFileSize: Exception for " +
						"optusFile [" + VCMId + "]");
				SysUtil.logString(SysUtil.convertExceptionToString(e));
			}
        }
		return result;
	}
    
    private static final String OPTUS_FILE_ATTR_FILE_SIZE = "optusFileFilesize";
    private static final String OPTUS_FILE_ATTR_LAST_MOD_DATE = "optusFileLastModDate";
    private static final String OPTUS_GENERAL_ATTR_LAST_MOD_DATE = "optusGeneralLastModDate";
    private static final String OPTUS_IMAGE_ATTR_LAST_MOD_DATE = "optusImageLastModDate";
    private static final String OPTUS_IMAGE_MAP_ATTR_LAST_MOD_DATE = "optusImageMapLastModDate";
    private static final String OPTUS_FORM_ATTR_LAST_MOD_DATE= "optusFormLastModDate";
    
    /**
     * Returns the custom last modified date, formatted with
     * DEFAULT_DATE_FORMAT_PATTERN.
     * @param VCMId - mandatory
     * @return result - the formatted date, or an empty string.
     */
    public static String getFormatttedOptusDateLastModified(String VCMId) {
        return getFormatttedOptusDateLastModified(VCMId, DEFAULT_DATE_FORMAT_PATTERN);
    }
    
    private static final String DEFAULT_DATE_FORMAT_PATTERN = "dd/MM/yyyy";
    /**
     * Returns the custom last modified date, formatted.
     * @param VCMId - mandatory
     * @param dateFormatPattern leave this null to use the default provided
     * 		  via DEFAULT_DATE_FORMAT_PATTERN.
     * @return result - the formatted date, or an empty string.
     */
    public static String getFormatttedOptusDateLastModified(String VCMId, String dateFormatPattern) {
    	String result = "";
        if (VCMId != null) {
            try {             
                com.garderen.as.client.javabean.ContentInstance ci =
                	(com.garderen.as.client.javabean.ContentInstance) getManagedObject(VCMId);
                if (ci != null) {
                    // The content type's name selects which attribute holds the date. Any type not
                    // listed here leaves the date null, so the result is "".
                    String ctXmlName = ci.getObjectType().getData().getName();
                    
                    java.util.Date lastModDate = null;
                    if (OPTUS_CT_NAME_FILE.equals(ctXmlName)) {
                    	lastModDate = (Date) ci.getAttributeValue(OPTUS_FILE_ATTR_LAST_MOD_DATE);
                    } else if (OPTUS_CT_NAME_GENERAL.equals(ctXmlName)) {
                    	lastModDate = (Date) ci.getAttributeValue(OPTUS_GENERAL_ATTR_LAST_MOD_DATE);
                    } else if (OPTUS_CT_NAME_IMAGE.equals(ctXmlName)) {
                    	lastModDate = (Date) ci.getAttributeValue(OPTUS_IMAGE_ATTR_LAST_MOD_DATE);
                    } else if (OPTUS_CT_NAME_FORM.equals(ctXmlName)) {
                    	lastModDate = (Date) ci.getAttributeValue(OPTUS_FORM_ATTR_LAST_MOD_DATE);
                    } else if (OPTUS_CT_NAME_IMAGE_MAP.equals(ctXmlName)) {
                    	lastModDate = (Date) ci.getAttributeValue(OPTUS_IMAGE_MAP_ATTR_LAST_MOD_DATE);
                    }
                    
                    if (lastModDate != null) {
	                    if (dateFormatPattern == null) {
	                    	dateFormatPattern = DEFAULT_DATE_FORMAT_PATTERN;
	                    }
	                    // A new formatter is made per call because SimpleDateFormat is not
	                    // thread-safe and this static method can run concurrently. It uses the
	                    // default locale and time zone. An invalid pattern throws
	                    // IllegalArgumentException, which is caught below, so the result stays "".
	                    SimpleDateFormat formatter = new SimpleDateFormat(dateFormatPattern);
	                    result = formatter.format(lastModDate);
                } else {
                	SysUtil.logString("getFormatttedOptusDateLastModified: lastmoddate null for ci [" + VCMId + "]");
                }
                    
                }
            } catch (ApplicationException e) {
				SysUtil.logString("getFormatttedOptusDateLastModified: " +
						"Application exception for ci [" + VCMId + "]");
				SysUtil.logString(SysUtil.convertExceptionToString(e));
			} catch (Exception e) {
				SysUtil.logString("getFormatttedOptusDateLastModified: " +
						"Exception for ci [" + VCMId + "] and format pattern [" 
						+ dateFormatPattern + "]");
				SysUtil.logString(SysUtil.convertExceptionToString(e));
			}
        }
		return result;
	}
    
    /**
     * Returns null without a repository lookup when the id is null or blank. Callers treat null as
     * "not found" rather than as an error.
     */
    private static ManagedObject getManagedObject(String VCMId) throws ApplicationException {
        ManagedObject mo = null;
        if (VCMId != null && !VCMId.trim().equalsIgnoreCase("")) {
            ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(VCMId);
            mo = com.garderen.ext.templating.util.ContentUtil
                .getManagedObject(vcmRef);
        }

        return mo;
    }

}
