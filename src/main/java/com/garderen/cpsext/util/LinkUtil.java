package com.garderen.cpsext.util;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.ext.templating.link.LinkSpec;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.ext.templating.util.XSLPageUtil;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

import java.rmi.RemoteException;

/**
 * LinkUtil.java
 * <p>
 * Helpers for building link URIs and link specs.
 */
public class LinkUtil {

/**
 * Builds a LinkSpec for channel and content links only. Any other type is logged and yields an
 * empty LinkSpec. linkType must not be null, since equals is called on it.
 */
public static LinkSpec getLinkUriLinkSpec(String linkType, String linkContextVcmId,
                                          String linkContentVcmId, String linkChannelVcmId,
                                          String linkFormat) throws ApplicationException
{
   LinkSpec linkSpec = new LinkSpec();
   if (linkType.equals(XmlLinkHelper.TYPE_LINK_CHANNEL)) {
      linkSpec.setOid(linkChannelVcmId);
      linkSpec.setFormat(linkFormat);
   }
   else if (linkType.equals(XmlLinkHelper.TYPE_LINK_CONTENT)) {
      // A content link needs a context channel, so a missing one throws an ApplicationException
      // instead of returning a spec with no channel.
      if (linkContextVcmId == null) {
         SysUtil.logString("getLinkUriLinkSpec: link type is Content but no Context Channel provided");
         MsgObject mo = CustomerMsg.getMsgObject("getLinkUriLinkSpecBase: link type is Content but no Context Channel provided");
         throw ApplicationException.getOne(ASErrorCode.UNKNOWN, null, mo);
      }
      linkSpec.setOid(linkContentVcmId);
      linkSpec.setChannelId(linkContextVcmId);
      linkSpec.setFormat(linkFormat);
   }
   else
      SysUtil.logString("getLinkUriLinkSpec: unsupported linkType=" + linkType);
   // For unsupported types this LinkSpec has no oid, channel or format set.
   return linkSpec;
}


/**
 * getLinkUriRequestContextBase(...)
 * <p>
 * Builds a link URI as per linkType, see TYPE_LINK constants
 * 
 * @param linkContextType
 *           (the "rendering context" - see TYPE_CONTEXT constants)
 * @param linkContextVcmId
 *           (the explicit "rendering context" VCM ID)
 * @param linkContentVcmId
 *              the Destination Content VCM ID
 * @param linkChannelVcmId
 *           (the Content "rendering context" VCM ID)
 * @param linkFormat
 *           (optional link format, eg Presentation.Perspective, or W3R)
 *              
 * @return a content url String 
 */
public static String getLinkUriRequestContextBase(RequestContext   rc,
                                                  String           linkType,
                                                  String           linkUrl,
                                                  String           linkContextType,
                                                  String           linkContextVcmId,
                                                  String           linkContentVcmId,
                                                  String           linkChannelVcmId,
                                                  String           linkPlacementPath,
                                                  String           linkFormat) 

                                       throws ApplicationException,
                                              ConfigException,
                                              ValidationException,
                                              RemoteException
{
   // Starting with "" means an unknown linkType yields "" rather than null.
   String uri = "";

   // linkType is dereferenced below, so a null value throws NullPointerException.
   SysUtil.logString("getLinkUriRequestContextBase: link type=" + linkType);
   if (linkType.equals(XmlLinkHelper.TYPE_LINK_EXTERNAL)) {
      uri = linkUrl;
   }
   
   else if (linkType.equals(XmlLinkHelper.TYPE_LINK_FILE)) {
      // File links use only linkPlacementPath. The VCM ids and linkUrl are ignored.
      uri = LinkUtil.getStaticFileUriBase(linkPlacementPath);
   }
   
   else if (linkType.equals(XmlLinkHelper.TYPE_LINK_CHANNEL)) {
      // Channel links pass "" as the context channel.
      uri = XSLPageUtil.buildLinkURI(rc, linkChannelVcmId, "", linkFormat);
   }   

   else if (linkType.equals(XmlLinkHelper.TYPE_LINK_CONTENT))
   {
      // The context channel is resolved before the wrapped-file check but is used only when the
      // content is not a wrapped file.
      String channelId = getContextChannel(rc, linkContextType, linkContextVcmId);
      
      // Wrapped static files redirect logic
      String wrappedPlacementPath = getWrappedFilePath(linkContentVcmId);
      // If the destination content carries a non-blank file path attribute, the link points at
      // that static file instead of the content page. getWrappedFilePath returns "" rather than
      // null when nothing is found.
      if (wrappedPlacementPath != null && wrappedPlacementPath.trim().length() > 0) {
         uri = XslExtensionUtil.getStaticFileUri(wrappedPlacementPath);
         SysUtil.logString("getLinkUriRequestContextBase: replaced dest content with wrapped filepath");
      } else {
         uri = XSLPageUtil.buildLinkURI(rc, linkContentVcmId, channelId, linkFormat);
      }
   }
   else {
      SysUtil.logString("getLinkUriRequestContextBase: unknown linkType=" + linkType);
   }

   SysUtil.logString("getLinkUriRequestContextBase: built link uri=" + uri);
   return uri;
}


/**
 * getStaticFileUriBase(...)
 * 
 * Build a static file URI from the given path 
 * <p>
 * The static file URL path prefix configured for the site, if any, is
 * put in front of the given path, eg "/context/file_name.css" becomes
 * prefix + "/context/file_name.css".
 * 
 * @param placementPath  The full static file path from site document dir onwards, <br/>
 *              eg "/context/file_name.css"
 * @return a full URI in String format.
 * 
 * @throws  ConfigException if missing Configuration 
 */
public static String getStaticFileUriBase(String placementPath)  throws ConfigException
{
   // A null or blank placementPath returns XslExtensionUtil.MISADVENTURE_URL unchanged.
   String uri = XslExtensionUtil.MISADVENTURE_URL;

   if (placementPath != null && !placementPath.trim().equals(""))
   {
     // The path is kept as given. Only the emptiness check trims it.
     uri = placementPath;
     // if set, add the static_file prefix
      String prefix = ConfigUtil.getURLPathPrefix(ConstantDef.STATIC_FILE_URL_PATH_PREFIX);
      // The prefix is joined with no separator, e.g. "/static" + "/context/a.css" gives
      // "/static/context/a.css". An empty prefix also takes this branch and adds nothing.
      if (prefix != null) {
        uri = prefix + uri;
        SysUtil.logString("getStaticFileUriBase=" + placementPath + " (prefix added)");
      } else {
         SysUtil.logString("getStaticFileUriBase=" + placementPath + " (prefix was null or empty)");
      }
   }
   return uri;
}


/**
 * getWrappedFilePath(ContentInstance contentInstance)
 * <p>
 * Determine if this is a wrapped static file object and if so, return 
 * the filepath.
 * 
 * @param contentInstance a CPS Contentinstance
 * @return the wrapppedFilePath
 */
public static String getWrappedFilePath(ContentInstance contentInstance)
{
   // Returns "" when no listed attribute exists on the instance.
   String path = "";
   String[] attribArray = getWrappedFileAttribs();
   if (attribArray != null) 
   {
      for (int i=0; i < attribArray.length; i++)
      {
        // expect format "contenttypename.atribname" or "*.atttribname"
        String[] attribBits = attribArray[i].split("\\.");
        // Entries must split into exactly two parts on "."; anything else is logged and skipped.
        if (attribBits.length == 2) {
           // ctName is only logged. The attribute is looked up by name on any content type, so a
           // type name and "*" behave the same.
           String ctName = attribBits[0];
           String attribName = attribBits[1];
           try {
              AttributeData ad = contentInstance.getAttribute(attribName);
              if (ad != null) {
                 String value = (String)ad.getValue();
                 if (value != null && value.trim().length() > 0) {
                    path = value;
                 }
                 SysUtil.logString("getWrappedPath: Found "+ctName+"."+attribName+", value="+value);
                 // The first attribute that exists ends the search even if its value is blank, in
                 // which case "" is returned and later entries are not tried.
                 return path;
              } else {
                 SysUtil.logString("getWrappedPath: Not Found "+ctName+"."+attribName);
              }
              
           } catch (Exception e) {
              SysUtil.logString("getWrappedPath: Exception occured getting attribute");
              SysUtil.convertExceptionToString(e);
           }
        } else {
           SysUtil.logString("getWrappedPath: Imporperly formated wrappedFileAttrib, array length=" + attribBits.length);
        }
      }
   }
   return path;
}

/**
 * getWrappedFilePath(String vcmId)
 * 
 * As per getWrappedFilePath(ContentInstance) but takes a VCMID
 */
public static String getWrappedFilePath(String vcmId)
{
   String path = "";

   try {
      // Any failure resolving or retrieving the object is logged and gives "".
      ManagedObjectVCMRef moVcmRef = new ManagedObjectVCMRef(vcmId);
      ManagedObject mo = moVcmRef.retrieveManagedObject();
      // Channels and other non-content objects never have a wrapped path.
      if (mo instanceof ContentInstance) {
         path = getWrappedFilePath((ContentInstance)mo);
      } else {
         SysUtil.logString("getWrappedPath: Not a ContentInstance vcmId=" + vcmId);
      }

   } catch (Exception e) {
      SysUtil.logString("getWrappedPath: Exception occured getting object for vcmId=[" + vcmId + "]" +
                        SysUtil.convertExceptionToString(e));
   }
   return path;
}

/**
 * getWrappedFileAttribs
 * 
 * Get the list of wrapped file attributes
 * 
 * @return  an array of file attribute names
 */
protected static String[] getWrappedFileAttribs()
{
  String[] attribArray = null;
  // Entries are comma-separated "contentType.attribute" pairs, tried in order. "*" stands for any
  // type.
  String wrappedFileAttribs = "optusFile.optusFileFile,optusImage.optusImageFileUpload,optusImageMap.optusImageMapFileUpload,*.wrappedFilePath";
  if (wrappedFileAttribs != null) {
    attribArray = wrappedFileAttribs.split(",");
  } else {
    SysUtil.logString("getWrappedPath: No wrappedFileAttribs property, returning null");
  }
  return attribArray;
}


/**
 * getContextChannel(...)
 * <p>
 * Determines the context channel to used to build a URI based on the
 * linkContextType.
 *
 *
 * @param rc              RequestContext
 * @param linkContextType String, the Type of channel context. See listed constants
 * @param linkContextVcmId None, or the VCMId of a channel, see linkContextType constants.
 * @return                String vcm id of channel
 * @throws ApplicationException
 * @throws ValidationException
 * @throws RemoteException
 */
public static String getContextChannel(RequestContext rc,
                                       String linkContextType,
                                       String linkContextVcmId)
                                throws ApplicationException,
                                       ValidationException,
                                       RemoteException
{
   // CURRENT_SITE, unrecognised types, and CURRENT with no requested channel all return "", not
   // null.
   String channelId = "";

   if (linkContextType.equals(XmlLinkHelper.TYPE_CONTEXT_CURRENT)) {
      Channel channel = rc.getRequestedChannel();
      if (channel != null) {
         channelId = channel.getContentManagementId().getId();
         SysUtil.logString("context=" + linkContextType + ", channelId=" + channelId);
      } else {
         SysUtil.logString("context=" + linkContextType + ", channelId=NULL");
      }
   } else if (linkContextType.equals(XmlLinkHelper.TYPE_CONTEXT_EXPLICIT)) {
      SysUtil.logString("context=" + linkContextType + ", channelId=" + linkContextVcmId);
      // The explicit id is returned as given, so a null id comes back as null.
      channelId = linkContextVcmId;
   } else if (linkContextType.equals(XmlLinkHelper.TYPE_CONTEXT_CURRENT_SITE)) {
      SysUtil.logString("context=" + linkContextType + ", channeId=(omitted from builder)");
   } else {
      SysUtil.logString("context=" + linkContextType + ", ILLEGAL TYPE");
   }

   return channelId;
}


} // Eof
