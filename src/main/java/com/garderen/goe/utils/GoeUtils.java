/*
 * Static helpers for an inline link and image editor: they map short keys to configured
 * association and LDD attribute names, turn request parameter maps into link or image tags, and
 * clean up HTML selected in an editor. The configuration lookups getInlinkAttrName, getLddAttrName
 * and getInlinkRelationName are used throughout, and each reads the shared gc field only after
 * initGoeConfig has created it. buildLink and buildImage translate a short type code, fill a form,
 * then load the builder class named in the request and let it render the tag. newContentInstance
 * creates an unsaved content instance and runs initRelation, which parses the HTML with
 * reflectively loaded parser and persistor classes to pick a matching relation. It then runs
 * completeRelation, which fills that relation's attributes, or creates a new relation, and
 * attaches it to the instance.
 */
package com.garderen.goe.utils;

import com.sample.widgets.inline.TagPrefixHelper;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.util.StringUtil;
import com.garderen.widgets.inline.IInlineTagBuilder;
import com.garderen.widgets.inline.IInlineTagParser;
import com.garderen.widgets.inline.IInlineTagPersistor;
import com.garderen.widgets.inline.InlineTagPersistenceListenerHelper;
import com.garderen.widgets.inline.struts.InlineImageForm;
import com.garderen.widgets.inline.struts.InlineLinkForm;
import com.garderen.widgets.inline.struts.TeaserForm;
import com.garderen.widgets.inline.xmltags.XmlLinkBuilder;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.util.HtmlUtils;

/**
 * Holds only static members, so a serialized instance carries no state; the configuration lives in
 * the static gc field, which serialization does not write.
 */
public class GoeUtils implements Serializable {

  /**
   * Shared configuration, null until the first initGoeConfig call and then reused; every method
   * here that reads it calls initGoeConfig first, so it is not read while null.
   */
  private static GoeConfig gc;

  public static final String INLINE_TAG_MARKER = "<!--###vcm-inlink###-->";

  /**
   * Instantiates GoeConfig
   * 
   * @throws ApplicationException
   */
  public static void initGoeConfig() throws ApplicationException {
    // Creates the configuration only on first use; later calls see a non-null gc and return at
    // once, so callers can invoke this before each lookup.
    if (gc == null)
      gc = new GoeConfig();
  }

  /**
   * Get ContentTypes with file wrappers
   * 
   * @return map of contentTypeName / field
   * @throws ApplicationException
   * @throws ValidationException
   */
  public static Map getInlinkFileWrappersMap() throws ApplicationException,
      ValidationException {
    // Keys are content type XML names and values are wrapper attribute names; entries whose type
    // findByName does not return are left out, and a null or empty configuration gives an empty
    // map.
    Map ret = new HashMap();
    initGoeConfig();
    String[] wrappedFileAttribs = gc.getWrappedFileAttribs();
    if (wrappedFileAttribs != null && wrappedFileAttribs.length > 0) {
      for (int i = 0; i < wrappedFileAttribs.length; i++) {
        // Each configured entry has the form ctXMLName.attrName and is split at its first dot, so
        // article.file gives article and file, and a.b.c gives a and b.c; an entry with no dot
        // makes substring(0, -1) throw.
        String ctXMLName = wrappedFileAttribs[i].substring(0,
            wrappedFileAttribs[i].indexOf("."));
        String attrName = wrappedFileAttribs[i].substring(wrappedFileAttribs[i]
            .indexOf(".") + 1);
        // A later entry for the same content type replaces the earlier attribute name in the map.
        ContentType ct = (ContentType) ContentType.findByName(ctXMLName);
        if (ct != null)
          ret.put(ctXMLName, attrName);
      }
    }
    return ret;
  }

  /**
   * Get ContentTypes with file wrappers
   * 
   * @return "display name~ctXMLName~filewrapperAttrName" entries joined by "^",
   *         followed by the preview size parameters
   * @throws ApplicationException
   * @throws ValidationException
   */
  public static String getInlinkFileWrappers() throws ApplicationException,
      ValidationException {
    // Starts empty so the step below can strip the separator that is added before every entry, the
    // first one included.
    String ret = "";
    initGoeConfig();
    String[] wrappedFileAttribs = gc.getWrappedFileAttribs();
    if (wrappedFileAttribs != null && wrappedFileAttribs.length > 0) {
      for (int i = 0; i < wrappedFileAttribs.length; i++) {
        String ctXMLName = wrappedFileAttribs[i].substring(0,
            wrappedFileAttribs[i].indexOf("."));
        String attrName = wrappedFileAttribs[i].substring(wrappedFileAttribs[i]
            .indexOf(".") + 1);
        ContentType ct = (ContentType) ContentType.findByName(ctXMLName);
        if (ct != null) {
          String ctName = ct.getData().getDisplayName();
          // Each found type adds ^DisplayName~ctXMLName~attrName; with entries article.file and
          // doc.body whose display names are Article and Doc, ret becomes
          // ^Article~article~file^Doc~doc~body.
          ret += ("^" + ctName + "~" + ctXMLName + "~" + attrName);
        }
      }
    }
    // Only a non-empty result loses its leading separator and gets the preview size suffix, so the
    // example becomes Article~article~file^Doc~doc~body&previewWidth=100&previewHeight=75, while
    // finding no types returns the empty string with no suffix.
    if (ret != null && ret.length() > 0) {
      ret = ret.substring(1);
      ret += "&previewWidth=100&previewHeight=75";
    }
    return ret;
  }

  /**
   * Is this an inline tag widget
   * 
   * @return boolean
   * @throws ApplicationException
   */
  public static boolean isInlineTagWidget(String widgetName)
      throws ApplicationException {
    boolean ret = false;
    initGoeConfig();
    String[] inlineTagWidgets = gc.getInlineTagWidgets();
    if (inlineTagWidgets != null) {
      // Returns true at the first configured name equal to widgetName; only the configured side is
      // trimmed, the comparison is case sensitive, and a null configuration gives false.
      for (String widget : inlineTagWidgets) {
        if (widget.trim().equals(widgetName)) {
          ret = true;
          return ret;
        }
      }
    }
    return ret;
  }

  /**
   * Maps input string to the appropriate attribute name. This will be used to
   * find a LDD attribute to be translated to an association attribute.
   * 
   * @param attrName
   * @param ctXmlName -
   *          can be null
   * @return String association attribute name
   * @throws ApplicationException
   */
  public static String getInlinkAttrName(String attrName, String ctXmlName)
      throws ApplicationException {
    String ret = null;
    initGoeConfig();
    // The content-type-qualified key wins when it is configured, so with ctXmlName article and
    // attrName linktext the key article.linktext is tried before the bare linktext.
    if (ctXmlName != null
        && gc.hasInlineLinkRelatorAttributeName(ctXmlName + "." + attrName)) {
      ret = gc.getInlinkAttrName(ctXmlName + "." + attrName);
    }
    // Falls back to the unqualified key when no type was given or the qualified key has no value;
    // the result is still null when neither is configured.
    if (ret == null) {
      ret = gc.getInlinkAttrName(attrName);
    }
    // Trims the configured name, because callers compare attribute names exactly.
    if (ret != null)
      ret = ret.trim();
    return ret;
  }

  /**
   * Maps input string to the appropriate LDD attribute name. This will be used
   * to find an association attribute to be translated to a LDD attribute.
   * 
   * @param attrName
   * @param ctXmlName -
   *          can be null
   * @return String LDD attribute name
   * @throws ApplicationException
   */
  public static String getLddAttrName(String attrName, String ctXmlName)
      throws ApplicationException {
    String ret = null;
    initGoeConfig();
    // Same two-step lookup as getInlinkAttrName but against the LDD names: the qualified type.attr
    // key first, then the bare key, trimmed, or null when neither exists.
    if (ctXmlName != null
        && gc.hasLddAttrName(ctXmlName + "." + attrName)) {
      ret = gc.getLddAttrName(ctXmlName + "." + attrName);
    }
    if (ret == null) {
      ret = gc.getLddAttrName(attrName);
    }
    if (ret != null)
      ret = ret.trim();
    return ret;
  }

  /**
   * Name of the relation that holds inline link relation instances; initRelation reads the
   * relation definition under it and completeRelation attaches relations under it.
   */
  public static String getInlinkRelationName() throws ApplicationException {
    initGoeConfig();
    String ret = gc.getInlinkRelationName();
    return ret;
  }

  /**
   * Gets the array of buttons for the eljcommand editor
   * 
   * @return List of buttons
   * @throws ApplicationException
   */
  public static List getELJCommandsList() throws ApplicationException {
    initGoeConfig();
    return gc.getELJCommandsList();
  }

  /**
   * @param request
   * @return
   * @throws ApplicationException
   * @throws ValidationException
   */
  public static ContentType getCurrentContentType(HttpServletRequest request)
      throws ApplicationException, ValidationException {
    // Reads the content type stored under a fixed attribute key on the property page that
    // PropertyUtils finds for the request.
    PropertyPage page = PropertyUtils.getPropertyPage(request);
    return (ContentType) page.getAttribute("vignette.coe.ContentType");
  }

  /**
   * 
   * @param paramMap
   * @return
   * @throws ApplicationException
   */
  public static String buildImage(Map paramMap) throws ApplicationException {
    String ret = null;
    IInlineTagBuilder builder = null;
    String builderClass = null;
    String linkType = null;
    String contentGuid = null;
    String staticPath = null;
    String altText = null;
    String tagType = null;
    String filewrapper = null;
    String editorType = "";

    // Parameter values come as String arrays and only the first value of each is used; a missing
    // or empty array leaves the value null, except editorType, which stays the empty string.
    String[] builderClassArray = (String[]) paramMap.get("builderClass");
    // fall back to the "builder" parameter name
    if (builderClassArray == null)
      builderClassArray = (String[]) paramMap.get("builder");
    String[] linkTypeArray = (String[]) paramMap.get("linkType");
    String[] contentGuidArray = (String[]) paramMap.get("contentGuid");
    String[] staticPathArray = (String[]) paramMap.get("staticPath");
    String[] altTextArray = (String[]) paramMap.get("altText");
    String[] tagTypeArray = (String[]) paramMap.get("tagType");
    String[] editorTypeArray = (String[]) paramMap.get("editorType");
    String[] filewrapperArray = (String[]) paramMap.get("filewrapper");

    if (builderClassArray != null && builderClassArray.length > 0)
      builderClass = builderClassArray[0];
    if (linkTypeArray != null && linkTypeArray.length > 0)
      linkType = linkTypeArray[0];
    if (contentGuidArray != null && contentGuidArray.length > 0)
      contentGuid = contentGuidArray[0];
    if (staticPathArray != null && staticPathArray.length > 0)
      staticPath = staticPathArray[0];
    if (altTextArray != null && altTextArray.length > 0)
      altText = altTextArray[0];
    if (tagTypeArray != null && tagTypeArray.length > 0)
      tagType = tagTypeArray[0];
    if (editorTypeArray != null && editorTypeArray.length > 0)
      editorType = editorTypeArray[0];
    if (filewrapperArray != null && filewrapperArray.length > 0)
      filewrapper = filewrapperArray[0];

    // <img> specific
    InlineImageForm inlineLinkForm = new InlineImageForm();

    // The request carries the short code CI or SF, which translateImageType turns into the form's
    // source type constants; any other value gives null and no tag is built.
    linkType = translateImageType(linkType);
    if (linkType != null) {
      inlineLinkForm.setSourceType(linkType);

      boolean linkDataOk = true;
      // A content item source needs a non-empty contentGuid and a static file source a non-empty
      // staticPath; when the value is missing, linkDataOk turns false, no builder is called and
      // ret stays null.
      if (InlineImageForm.IMG_TAG_SOURCE_TYPE_CI.equals(linkType)) {
        if (contentGuid != null && contentGuid.length() > 0) {
          inlineLinkForm.setContentItem(contentGuid);
        } else {
          linkDataOk = false;
        }
      } else if (InlineImageForm.IMG_TAG_SOURCE_TYPE_SF.equals(linkType)) {
        if (staticPath != null && staticPath.length() > 0) {
          inlineLinkForm.setStaticFileDisplay(staticPath);
          // Looks up the static file by its placement path and stores its content management id
          // when found; if nothing matches, only the display path is set and the build still goes
          // ahead.
          String[] pathArray = { staticPath };
          try {
            IPagingList ipl = StaticFile.findByPlacementPath(pathArray,
                new RequestParameters(true));
            if (ipl != null && ipl.size() > 0) {
              StaticFile sf = (StaticFile) ipl.get(0);
              inlineLinkForm.setStaticFile(sf.getContentManagementId().getId());
            }
          } catch (ValidationException e) {
            throw ApplicationException.getOne(GoeUtils.class, e);
          }
        } else {
          linkDataOk = false;
        }
      }

      if (linkDataOk) {
        try {
          // Loads the builder class without running its static initialisers and checks that it
          // implements IInlineTagBuilder; a null or unknown class name, a failed cast or a failing
          // build is rethrown as an ApplicationException carrying the original message.
          Class builderClazz = Class.forName(builderClass, false,
              GoeUtils.class.getClassLoader()).asSubclass(
              IInlineTagBuilder.class);
          Object builderInstance;
          try {
            // A public static no-argument getInstance method is used when present, and the invoke
            // target is ignored for a static method; if the lookup or the call fails in any way,
            // the no-argument constructor makes a new instance instead.
            Method method = builderClazz.getMethod("getInstance",
                (Class[]) null);
            builderInstance = method.invoke(builderClazz, (Object[]) null);
          } catch (Exception e) {
            builderInstance = builderClazz.newInstance();
          }
          builder = (IInlineTagBuilder) builderInstance;
          ret = builder.buildImageTag(inlineLinkForm);
        } catch (Exception e) {
          MsgObject mo = CustomerMsg.getMsgObject(e.getMessage());
          throw ApplicationException.getOne(null, mo, e);
        }
      }

    }

    // add alt text to ret string
    if (ret != null && altText != null && altText.trim().length() > 0) {
      // An empty alt attribute written by the builder is filled in; otherwise a new alt attribute
      // goes before the first src=. The alt text is escaped for use as a replacement string, so
      // each double quote is written as a backslash and a quote and each dollar sign stays
      // literal: Say "hi" $5 yields alt="Say \"hi\" $5".
      if (ret.indexOf("alt=\"\"") > -1) {
        ret = ret.replaceFirst("alt=\"\"", "alt=\""
            + altText.trim().replaceAll("\\\"", "\\\\\\\\\"")
                .replaceAll("[\\$]", "\\\\\\$") + "\"");
      } else {
        ret = ret.replaceFirst("src=", "alt=\""
            + altText.trim().replaceAll("\\\"", "\\\\\\\\\"")
                .replaceAll("[\\$]", "\\\\\\$") + "\" src=");
      }
    }

    // url encode for ephox editor
    if ("EPHOX".equalsIgnoreCase(editorType)) {
      // For the EPHOX editor the whole tag is URL-encoded as UTF-8, so a space becomes + and <
      // becomes %3C; any other editorType, the empty default included, gets the tag unchanged.
      try {
        ret = URLEncoder.encode(ret, "UTF8");
      } catch (UnsupportedEncodingException e) {
        ApplicationException.getOne(GoeUtils.class, null, e);
      }
    }

    return ret;
  }

  /**
   * 
   * @param paramMap
   * @return
   * @throws ApplicationException
   */
  public static String buildLink(Map paramMap) throws ApplicationException {
    String ret = null;
    IInlineTagBuilder builder = null;
    String builderClass = null;
    String linkType = null;
    String contentGuid = null;
    String channelGuid = null;
    String context = null;
    String format = null;
    String channelformat = null;
    String staticPath = null;
    String extURL = null;
    String linkText = null;
    String channel = null;
    String openWin = null;
    String width = null;
    String height = null;
    String altText = null;
    String tagType = null;
    String filewrapper = null;
    String editorType = "";
    // Reads the parameters the same way as buildImage, accepting builder when builderClass is
    // absent; builder is also the name getParamFromAttrName returns for the builder class
    // attribute.
    String[] builderClassArray = (String[]) paramMap.get("builderClass");
    // fall back to the "builder" parameter name
    if (builderClassArray == null)
      builderClassArray = (String[]) paramMap.get("builder");
    String[] linkTypeArray = (String[]) paramMap.get("linkType");
    String[] contentGuidArray = (String[]) paramMap.get("contentGuid");
    String[] filewrapperArray = (String[]) paramMap.get("filewrapper");
    String[] channelGuidArray = (String[]) paramMap.get("channelGuid");
    String[] contextArray = (String[]) paramMap.get("context");
    String[] formatArray = (String[]) paramMap.get("format");
    String[] channelformatArray = (String[]) paramMap.get("channelformat");
    String[] staticPathArray = (String[]) paramMap.get("staticPath");
    String[] extURLArray = (String[]) paramMap.get("extURL");
    String[] linkTextArray = (String[]) paramMap.get("linkText");
    String[] channelArray = (String[]) paramMap.get("channel");
    String[] openWinArray = (String[]) paramMap.get("openWin");
    String[] widthArray = (String[]) paramMap.get("width");
    String[] heightArray = (String[]) paramMap.get("height");
    String[] altTextArray = (String[]) paramMap.get("altText");
    String[] tagTypeArray = (String[]) paramMap.get("tagType");
    String[] editorTypeArray = (String[]) paramMap.get("editorType");

    if (builderClassArray != null && builderClassArray.length > 0)
      builderClass = builderClassArray[0];
    if (linkTypeArray != null && linkTypeArray.length > 0)
      linkType = linkTypeArray[0];
    if (contentGuidArray != null && contentGuidArray.length > 0)
      contentGuid = contentGuidArray[0];
    if (filewrapperArray != null && filewrapperArray.length > 0)
      filewrapper = filewrapperArray[0];
    if (channelGuidArray != null && channelGuidArray.length > 0)
      channelGuid = channelGuidArray[0];
    if (contextArray != null && contextArray.length > 0)
      context = contextArray[0];
    if (formatArray != null && formatArray.length > 0)
      format = formatArray[0];
    if (channelformatArray != null && channelformatArray.length > 0)
      channelformat = channelformatArray[0];
    if (staticPathArray != null && staticPathArray.length > 0)
      staticPath = staticPathArray[0];
    // The external URL is the only value trimmed; all other values are used as given.
    if (extURLArray != null && extURLArray.length > 0) {
      extURL = extURLArray[0].trim();
      extURL = extURL.replaceAll("://", ":/");
      extURL = extURL.replaceAll(":/", "://");
    }
    if (linkTextArray != null && linkTextArray.length > 0)
      linkText = linkTextArray[0];
    if (channelArray != null && channelArray.length > 0)
      channel = channelArray[0];
    if (openWinArray != null && openWinArray.length > 0)
      openWin = openWinArray[0];
    if (widthArray != null && widthArray.length > 0)
      width = widthArray[0];
    if (heightArray != null && heightArray.length > 0)
      height = heightArray[0];
    if (altTextArray != null && altTextArray.length > 0)
      altText = altTextArray[0];
    if (tagTypeArray != null && tagTypeArray.length > 0)
      tagType = tagTypeArray[0];
    if (editorTypeArray != null && editorTypeArray.length > 0)
      editorType = editorTypeArray[0];

    InlineLinkForm inlineLinkForm = null;
    TeaserForm teaserForm = null;
    // An xml tag type uses a TeaserForm, assigned to the InlineLinkForm variable so the same
    // setters apply, and teaserForm also allows the teaser image alt text to be set; every other
    // tag type, null included, uses a plain InlineLinkForm.
    if ("xml".equals(tagType)) {
      inlineLinkForm = new TeaserForm();
      teaserForm = (TeaserForm) inlineLinkForm;
    } else {
      inlineLinkForm = new InlineLinkForm();
    }

    // The request sends short codes CI, CH, SF, XU or FW, which translateLinkType turns into the
    // long names the branches below compare against; an unknown code gives null, the whole block
    // is skipped and null is returned.
    linkType = translateLinkType(linkType);
    if (linkType != null) {
      inlineLinkForm.setLinkType(linkType);
      inlineLinkForm.setLinkText(linkText);

      boolean linkDataOk = true;
      // A wrapped anchor uses the filewrapper guid as the content item, and the form's link type
      // is then overwritten with Content Instance.
      if ("wrappedAnchor".equals(linkType)) {
        if (filewrapper != null && filewrapper.length() > 0) {
          inlineLinkForm.setContentItem(filewrapper);
          inlineLinkForm.setLinkType("Content Instance");
        } else {
          linkDataOk = false;
        }
      } else if (XmlLinkHelper.TYPE_LINK_CONTENT.equals(linkType)) {
        if (contentGuid != null && contentGuid.length() > 0) {
          inlineLinkForm.setContentItem(contentGuid);
          inlineLinkForm.setContextChannelOption(context);
          // The explicit context requires a channel guid; any other context, null included, is
          // passed to the form without one.
          if (context != null
              && context.equals(XmlLinkHelper.TYPE_CONTEXT_EXPLICIT)) {
            if (channelGuid != null && channelGuid.length() > 0) {
              inlineLinkForm.setContentChannel(channelGuid);
            } else {
              linkDataOk = false;
            }
          }
          // An empty format, or default in any letter case, leaves the content format name unset.
          if (format != null && format.length() > 0
              && !format.equalsIgnoreCase("default")) {
            inlineLinkForm.setContentFormatName(format);
          }
        } else {
          linkDataOk = false;
        }
      } else if (XmlLinkHelper.TYPE_LINK_EXTERNAL.equals(linkType)) {
        if (extURL != null && extURL.length() > 0) {
          String tmpURL = extURL.toLowerCase();
          if (tmpURL.indexOf("http") != 0 && tmpURL.indexOf("ftp") != 0
              && tmpURL.indexOf("mailto") != 0 && tmpURL.indexOf("gopher") != 0
              && tmpURL.indexOf("nntp") != 0 && tmpURL.indexOf("ldap") != 0) {
            if (extURL.indexOf("/") == 0) {
              linkDataOk = false;
            } else {
              inlineLinkForm.setExternalURL("http://" + extURL);
            }
          } else {
            inlineLinkForm.setExternalURL(extURL);
          }
        } else {
          linkDataOk = false;
        }
      } else if (XmlLinkHelper.TYPE_LINK_CHANNEL.equals(linkType)) {
        if (channel != null && channel.length() > 0) {
          inlineLinkForm.setChannel(channel);
          if (channelformat != null && channelformat.length() > 0
              && !channelformat.equalsIgnoreCase("default")) {
            inlineLinkForm.setContentFormatName(channelformat);
          }
        } else {
          linkDataOk = false;
        }
      } else if (XmlLinkHelper.TYPE_LINK_FILE.equals(linkType)) {
        if (staticPath != null && staticPath.length() > 0) {
          inlineLinkForm.setStaticFileDisplay(staticPath);
          String[] pathArray = { staticPath };
          try {
            IPagingList ipl = StaticFile.findByPlacementPath(pathArray,
                new RequestParameters(true));
            if (ipl != null && ipl.size() > 0) {
              StaticFile sf = (StaticFile) ipl.get(0);
              inlineLinkForm.setStaticFile(sf.getContentManagementId().getId());
            }
          } catch (ValidationException e) {
            throw ApplicationException.getOne(GoeUtils.class, e);
          }
        } else {
          linkDataOk = false;
        }
      }

      // if ok to open window
      if (linkDataOk) {
        boolean boolOpenWin = false;
        if (openWin != null && openWin.equalsIgnoreCase("Y")) {
          boolOpenWin = true;
          // Window size is set only when openWin is Y in any case; a missing or empty size
          // defaults to 800 by 600, and a non-numeric width or height makes parseInt throw a
          // NumberFormatException out of this method.
          int intWidth = 800;
          int intHeight = 600;

          if (width != null && width.length() > 0) {
            intWidth = Integer.parseInt(width);
          }
          if (height != null && height.length() > 0) {
            intHeight = Integer.parseInt(height);
          }
          inlineLinkForm.setWindowWidth(intWidth);
          inlineLinkForm.setWindowHeight(intHeight);
        }
        inlineLinkForm.setNewWindow(boolOpenWin);
        // set alt text if available
        if (teaserForm != null && altText != null) {
          teaserForm.setTeaserImageAltText(altText);
        }
      }

      if (linkDataOk) {
        try {
          // Loads and creates the builder the same way as buildImage; here buildLinkTag receives
          // the filled link or teaser form.
          Class builderClazz = Class.forName(builderClass, false,
              GoeUtils.class.getClassLoader()).asSubclass(
              IInlineTagBuilder.class);
          Object builderInstance;
          try {
            Method method = builderClazz.getMethod("getInstance",
                (Class[]) null);
            builderInstance = method.invoke(builderClazz, (Object[]) null);
          } catch (Exception e) {
            builderInstance = builderClazz.newInstance();
          }
          builder = (IInlineTagBuilder) builderInstance;
          ret = builder.buildLinkTag(inlineLinkForm);
        } catch (Exception e) {
          MsgObject mo = CustomerMsg.getMsgObject(e.getMessage());
          throw ApplicationException.getOne(null, mo, e);
        }
      }

      // add alt text to ret string
      if (ret != null && altText != null && altText.trim().length() > 0) {
        // The alt text is HTML-escaped twice, so a&b becomes a&amp;amp;b, then each dollar sign is
        // escaped so replaceFirst inserts it literally; the attribute goes before the first href=
        // in the built tag.
        altText = HtmlUtils.htmlEscape(HtmlUtils.htmlEscape(altText));
        ret = ret.replaceFirst("href=", "alt=\""
            + altText.trim().replaceAll("[\\$]", "\\\\\\$") + "\" href=");
      }

      // url encode for ephox editor
      if ("EPHOX".equalsIgnoreCase(editorType)) {
        // As in buildImage, the EPHOX editor gets the tag URL-encoded as UTF-8.
        try {
          ret = URLEncoder.encode(ret, "UTF8");
        } catch (UnsupportedEncodingException e) {
          ApplicationException.getOne(GoeUtils.class, null, e);
        }
      }

    }

    return ret;
  }

  /**
   * 
   * @param cri
   * @param ctName -
   *          short name
   * @return
   * @throws ApplicationException
   */
  public static String getLinkType(ContentRelationInstance cri, String ctName)
      throws ApplicationException {
    // Starts from XU, the short code of an external link, which is also returned for a null
    // relation or one with none of the checked attributes set.
    String ret = translateLinkType(XmlLinkHelper.TYPE_LINK_EXTERNAL); // default
    if (cri != null) {
      // Attributes are tested in a fixed order and the first non-null one decides: destination
      // content, file wrapper, channel, static file, external URL. A relation holding both a
      // content path and an external URL therefore gives CI. Each name is resolved through
      // getInlinkAttrName for the given content type.
      if (cri.getAttributeValue(getInlinkAttrName("destcontentpath", ctName)) != null) {
        ret = translateLinkType(XmlLinkHelper.TYPE_LINK_CONTENT);
      } else if (cri.getAttributeValue(getInlinkAttrName("filewrapper", ctName)) != null) {
        ret = translateLinkType("wrappedAnchor");
      } else if (cri.getAttributeValue(getInlinkAttrName("destchannelpath", ctName)) != null) {
        ret = translateLinkType(XmlLinkHelper.TYPE_LINK_CHANNEL);
      } else if (cri.getAttributeValue(getInlinkAttrName("deststaticfilepath", ctName)) != null) {
        ret = translateLinkType(XmlLinkHelper.TYPE_LINK_FILE);
      } else if (cri.getAttributeValue(getInlinkAttrName("externalurl", ctName)) != null) {
        ret = translateLinkType(XmlLinkHelper.TYPE_LINK_EXTERNAL);
      }
    }
    return ret;
  }

  /**
   * 
   * @param attrName
   * @param ctName -
   *          short name
   * @return
   * @throws ApplicationException
   */
  public static String getParamFromAttrName(String attrName, String ctName)
      throws ApplicationException {
    String ret = null;
    if (attrName != null) {
      // Maps a configured attribute name back to the request parameter name buildLink reads for
      // it; the first matching check wins, and a null or unmatched attrName gives null.
      if (attrName.equals(getInlinkAttrName("destcontentpath", ctName))) {
        ret = "contentGuid";
      } else if (attrName.equals(getInlinkAttrName("contextchannelpath", ctName))) {
        ret = "channelGuid";
      } else if (attrName.equals(getInlinkAttrName("context", ctName))) {
        ret = "context";
      } else if (attrName.equals(getInlinkAttrName("format", ctName))) {
        ret = "format";
      } else if (attrName.equals(getInlinkAttrName("channelformat", ctName))) {
        ret = "channelformat";
      } else if (attrName.equals(getInlinkAttrName("deststaticfilepath", ctName))) {
        ret = "staticPath";
      } else if (attrName.equals(getInlinkAttrName("filewrapper", ctName))) {
        ret = "filewrapper";
      } else if (attrName.equals(getInlinkAttrName("externalurl", ctName))) {
        ret = "extURL";
      } else if (attrName.equals(getInlinkAttrName("linktext", ctName))) {
        ret = "linkText";
      } else if (attrName.equals(getInlinkAttrName("destchannelpath", ctName))) {
        ret = "channel";
      } else if (attrName.equals(getInlinkAttrName("openwin", ctName))) {
        ret = "openWin";
      } else if (attrName.equals(getInlinkAttrName("width", ctName))) {
        ret = "width";
      } else if (attrName.equals(getInlinkAttrName("height", ctName))) {
        ret = "height";
      } else if (attrName.equals(getInlinkAttrName("alttext", ctName))) {
        ret = "altText";
      } else if (attrName.equals(getInlinkAttrName("linktagtype", ctName))) {
        ret = "tagType";
      } else if (attrName.equals(getLddAttrName("builderclass", ctName))) {
        ret = "builder";
      } else if (attrName.equals(getLddAttrName("coefieldname", ctName))) {
        ret = "coeFieldName";
      } else if (attrName.equals(getLddAttrName("linktype", ctName))) {
        ret = "linkType";
      }
    }
    return ret;
  }

  /**
   * Translates between image source types and their short codes, in both
   * directions
   * 
   * @param linkType
   * @return translated image type
   */
  public static String translateImageType(String linkType) {
    // Translates in both directions, so applying it twice gives back CI, SF or either source type
    // constant; any other input, null included, gives null.
    String ret = null;
    if (InlineImageForm.IMG_TAG_SOURCE_TYPE_SF.equals(linkType)) {
      ret = "SF";
    }
    if (InlineImageForm.IMG_TAG_SOURCE_TYPE_CI.equals(linkType)) {
      ret = "CI";
    }
    if ("CI".equals(linkType)) {
      ret = InlineImageForm.IMG_TAG_SOURCE_TYPE_CI;
    }
    if ("SF".equals(linkType)) {
      ret = InlineImageForm.IMG_TAG_SOURCE_TYPE_SF;
    }
    return ret;
  }

  /**
   * Translates between link types and their short codes, in both directions
   * 
   * @param linkType
   * @return translated link type
   */
  public static String translateLinkType(String linkType) {
    // Maps the long names of content, channel, static file, external and wrapped anchor links to
    // CI, CH, SF, XU and FW, and those short codes back again; unknown or null input gives null.
    String ret = null;
    if (XmlLinkHelper.TYPE_LINK_CONTENT.equals(linkType)) {
      ret = "CI";
    }
    if (XmlLinkHelper.TYPE_LINK_CHANNEL.equals(linkType)) {
      ret = "CH";
    }
    if (XmlLinkHelper.TYPE_LINK_FILE.equals(linkType)) {
      ret = "SF";
    }
    if (XmlLinkHelper.TYPE_LINK_EXTERNAL.equals(linkType)) {
      ret = "XU";
    }
    if ("wrappedAnchor".equals(linkType)) {
      ret = "FW";
    }

    if ("CI".equals(linkType))
      ret = XmlLinkHelper.TYPE_LINK_CONTENT;
    if ("CH".equals(linkType))
      ret = XmlLinkHelper.TYPE_LINK_CHANNEL;
    if ("SF".equals(linkType))
      ret = XmlLinkHelper.TYPE_LINK_FILE;
    if ("XU".equals(linkType))
      ret = XmlLinkHelper.TYPE_LINK_EXTERNAL;
    if ("FW".equals(linkType))
      ret = "wrappedAnchor";

    return ret;
  }

  /**
   * GetObjectName
   * 
   * @param objId
   * @return
   */
  public static String getObjectName(String objId) {
    String ret = objId;
    try {
      // Only a 40-character value is looked up as a content management id; any other value, null
      // included, is returned unchanged, and any failure during the lookup also returns the id
      // itself.
      if (objId != null && objId.length() == 40) {
        ManagedObjectVCMRef ref = new ManagedObjectVCMRef(objId);
        ManagedObject mo = ManagedObject.findByContentManagementId(ref,
            new RequestParameters(true));
        ret = mo.getName();
      }
    } catch (Exception e) {

    }
    return ret;
  }

  /**
   * @param in
   * @return
   * @throws ApplicationException
   */
  public static String urlEncode(String in) throws ApplicationException {
    String out = in;
    try {
      // Encodes as UTF-8 in form style, so a b&c becomes a+b%26c; any failure is rethrown as an
      // ApplicationException with its message.
      out = URLEncoder.encode(in, "UTF-8");
    } catch (Exception e) {
      MsgObject msg = CustomerMsg.getMsgObject(e.getMessage());
      throw ApplicationException.getOne(null, msg, e);
    }
    return out;
  }

  /**
   * @param request
   * @return
   */
  public static ContentInstance getCurrentContentInstance(
      HttpServletRequest request) {
    ContentInstance ret = null;
    // get property page for content instance
    String pageKey = request.getParameter("pageKey");
    // The page key comes from the pageKey parameter, or from the formBeanName request attribute
    // when the parameter is absent; with neither, null is returned without reading a property
    // page.
    if (pageKey == null)
      pageKey = (String) request.getAttribute("formBeanName");
    if (pageKey != null) {
      PropertyPage propPage = PropertyUtils.getPropertyPage(request, pageKey);
      ret = (ContentInstance) propPage
          .getAttribute("vignette.coe.ContentInstance");
    }
    return ret;
  }

  /*
   * **********************************************************************
   * 
   * goe specific driver/parser/persistor/async utils
   * 
   * **********************************************************************
   */

  /**
   * Build a uri string from a base action path and editor init params
   * 
   * @param actionPath
   * @param request
   * @return
   * @throws ApplicationException
   */
  public static String buildOpenLDDURI(String actionPath,
      HttpServletRequest request) throws ApplicationException {
    // get params
    String coeFieldName = request.getParameter("coeFieldName");
    String builder = request.getParameter("builder");
    String parser = request.getParameter("parser");
    String persistor = request.getParameter("persistor");
    String spfOT = request.getParameter("spfOT");
    String spfProjId = request.getParameter("spfProjId");
    String tagType = request.getParameter("tagType");
    String editorType = request.getParameter("editorType");
    String selectedHTML = request.getParameter("selectedHTML");
    String sessionKey = request.getParameter("sessionKey");
    String width = request.getParameter("width");
    String height = request.getParameter("height");

    // Only tagType, selectedHTML and sessionKey are defaulted to empty strings; any other missing
    // parameter is appended below as the text null, since StringBuffer.append writes null for a
    // null String.
    tagType = tagType == null ? "" : tagType;

    // unescape the selected html and url encode it as a query string parameter
    if (selectedHTML == null) {
      selectedHTML = "";
    } else {
      try {
        // The selected HTML is unescaped and then URL-encoded so it fits in one query value, e.g.
        // &lt;b&gt; becomes <b> and then %3Cb%3E.
        selectedHTML = HtmlUtils.htmlUnescape(selectedHTML);
        selectedHTML = URLEncoder.encode(selectedHTML, "UTF8");
      } catch (UnsupportedEncodingException e) {
        throw ApplicationException.getOne(GoeUtils.class, CustomerMsg
            .getMsgObject(e.getMessage()), e);
      }
    }

    sessionKey = sessionKey == null ? "" : sessionKey;

    // build uri for string
    StringBuffer coeb = new StringBuffer();
    coeb.append(actionPath);
    // Joins with ? or, when actionPath already has a query string, with &, so /edit.do gives
    // /edit.do?coeFieldName=... and /edit.do?x=1 gives /edit.do?x=1&coeFieldName=....
    if (actionPath.indexOf("?") == -1)
      coeb.append("?");
    else
      coeb.append("&");
    coeb.append("coeFieldName=").append(coeFieldName);
    // The incoming builder parameter is written as builderClass, the name buildLink and buildImage
    // read first; parser and persistor are renamed the same way.
    coeb.append("&builderClass=").append(builder);
    coeb.append("&parserClass=").append(parser);
    coeb.append("&persistorClass=").append(persistor);
    coeb.append("&spfOT=").append(spfOT);
    coeb.append("&spfProjId=").append(spfProjId);
    coeb.append("&tagType=").append(tagType);
    coeb.append("&editorType=").append(editorType);
    coeb.append("&selectedHTML=").append(selectedHTML);
    coeb.append("&sessionKey=").append(sessionKey);
    // Width and height are appended as raw values each after an &, not as name=value pairs, and
    // only when both are present.
    if (width != null && height != null) {
      coeb.append("&").append(width).append("&").append(height);
    }

    return coeb.toString();
  }

  /**
   * Creates a new content instance, sets its LDD attributes and the inline
   * link relation built from the given html text.
   * 
   * @param ot -
   *          ObjectType
   * @param htmlText -
   *          String
   * @return ContentInstance (not saved)
   * @throws ApplicationException
   * @throws ValidationException
   */
  public static ContentInstance newContentInstance(ObjectType ot,
      String htmlText, String tagType, String coeFieldName,
      String builderClass, String parserClass, String persistorClass,
      String szWidth, String szHeight) throws ApplicationException,
      ValidationException {
    // The object type must be a ContentType, because it is cast for initRelation; the new instance
    // is not saved here, and coeFieldName and builderClass go into its LDD attributes before the
    // HTML is parsed.
    String otName = ot.getData().getName();
    ContentInstance ci = (ContentInstance) ot.newInstance();
    ci.setAttributeValue(getLddAttrName("coeFieldName", otName), coeFieldName);
    ci.setAttributeValue(getLddAttrName("builderClass", otName), builderClass);

    // initRelation returns null when a parser or persistor class name is missing or no relation
    // matches; completeRelation then creates a fresh relation holding only the link text and tag
    // type.
    ContentRelationInstance contentRelationInstance = GoeUtils.initRelation(ci,
        (ContentType) ot, htmlText, tagType, parserClass, persistorClass);
    completeRelation(ci, ot, contentRelationInstance, htmlText, tagType,
        szWidth, szHeight);

    return ci;
  }

  /**
   * Matches a span element lazily, with its attributes in group 1 and its content in group 2.
   */
  static Pattern spanPattern = Pattern.compile("<span(.*?)>(.*?)</span>",
      Pattern.CASE_INSENSITIVE);

  /**
   * The img patterns come in pairs: the first needs a double quote after alt=, id= or src=, the
   * second takes any value up to the next space, and normalizeSelectedText tries the second only
   * when the first finds nothing.
   */
  static Pattern imgAltPattern = Pattern.compile(
      "<img(.*?) alt=[\"](.*?) (.*?)>", Pattern.CASE_INSENSITIVE);

  static Pattern imgAltMissingQuotesPattern = Pattern.compile(
      "<img(.*?) alt=(.*?) (.*?)>", Pattern.CASE_INSENSITIVE);

  static Pattern imgIdPattern = Pattern.compile(
      "<img(.*?) id=[\"](.*?) (.*?)>", Pattern.CASE_INSENSITIVE);

  static Pattern imgIdMissingQuotesPattern = Pattern.compile(
      "<img(.*?) id=(.*?) (.*?)>", Pattern.CASE_INSENSITIVE);

  static Pattern imgSrcPattern = Pattern.compile(
      "<img(.*?) src=[\"](.*?) (.*?)>", Pattern.CASE_INSENSITIVE);

  static Pattern imgSrcMissingQuotesPattern = Pattern.compile("<img(.*?) src=(.*?) (.*?)>",
      Pattern.CASE_INSENSITIVE); 

  /**
   * Captures a vgnextfmt value up to the next double quote, ampersand or slash, so
   * ?vgnextfmt=print&x=1 gives print in group 1.
   */
  static Pattern formatPattern = Pattern.compile(
      "vgnextfmt=(.*?)[\"&/]", Pattern.CASE_INSENSITIVE);

  public static String normalizeSelectedText(String selectedText,
      String scheme, String serverName, int port) throws ApplicationException,
      ValidationException {
    // Null selected text yields this placeholder link text; any other text goes through the
    // cleanup steps below.
    String newVal = "enter link text here";
    if (selectedText != null) {
      newVal = selectedText;
      // remove all span tags and lower-case the anchor and image tags
      newVal = newVal.replaceAll("<span(.*?)>", "");
      newVal = newVal.replaceAll("</span>", "");
      newVal = newVal.replaceAll("(?i)<A", "<a");
      newVal = newVal.replaceAll("(?i)</A", "</a");
      newVal = newVal.replaceAll("(?i)<IMG", "<img");
      newVal = newVal.replaceAll("(?i)</IMG", "</img");
      
      // replace line breaks with spaces
      newVal = newVal.replaceAll("(\r)?\n", " ");
      String serverBaseUrl = scheme + "://" + serverName + ":" + port + "/";
      newVal = newVal.replaceAll(serverBaseUrl, "/");

      // the default port may also appear without a port number in the url
      if (port == 80) {
        serverBaseUrl = scheme + "://" + serverName + "/";
        newVal = newVal.replaceAll(serverBaseUrl, "/");
      }

      // quote unquoted alt, id and src attributes of the img tag
      if (!imgAltPattern.matcher(newVal).find()) {
        // An unquoted alt value is quoted only when no quoted alt exists anywhere, and only the
        // first match changes: <img src="a.gif" alt=Logo id="x"> becomes <img src="a.gif"
        // alt="Logo" id="x">. The value must be followed by a space, so an unquoted alt written
        // last before > is left as it is.
        Matcher match = imgAltMissingQuotesPattern.matcher(newVal);
        if (match.find()) {
          newVal = match.replaceFirst("<img$1 alt=\"$2\" $3>");
        }
      }
      if (!imgIdPattern.matcher(newVal).find()) {
        // The id and src attributes get the same quoting step, each only when no quoted form of
        // that attribute exists.
        Matcher match = imgIdMissingQuotesPattern.matcher(newVal);
        if (match.find()) {
          newVal = match.replaceFirst("<img$1 id=\"$2\" $3>");
        }
      }

      if (!imgSrcPattern.matcher(newVal).find()) {
        Matcher match = imgSrcMissingQuotesPattern.matcher(newVal);
        if (match.find()) {
          newVal = match.replaceFirst("<img$1 src=\"$2\" $3>");
        }
      }

      // Collapses every doubled quote, which also turns an empty alt="" into alt="; the next two
      // replacements restore the empty alt when a space or > follows it.
      newVal = newVal.replaceAll("\"\"", "\"");
      newVal = newVal.replaceAll("alt=\" ", "alt=\"\" ");

      // restore an empty alt attribute directly followed by the tag end
      newVal = newVal.replaceAll("alt=\">", "alt=\"\">");

      /*
       * If an image prefix or static file prefix value is configured, replace
       * everything between the last "<prefix name>~" and the last "~" with the
       * configured prefix value.
       */
      initGoeConfig();
      String imagePathPrefixName = gc.getImagePrefix();
      String imagePathPrefixValue = gc.getImagePrefixValue();
      // A prefix is replaced only when name~ occurs after index 0. With name IMG and value
      // /images, src="IMG~/old/path~pic.gif" becomes src="IMG~/images~pic.gif"; when the tilde
      // after the name is the last one, the old text stays after the value, so x IMG~pic.gif
      // becomes x IMG~/images~pic.gif.
      if (imagePathPrefixName != null && imagePathPrefixValue != null
          && imagePathPrefixValue.length() > 0
          && newVal.lastIndexOf(imagePathPrefixName + "~") > 0) {
        newVal = newVal.substring(0, newVal.lastIndexOf(imagePathPrefixName
            + "~"))
            + imagePathPrefixName + "~" + imagePathPrefixValue
            + newVal.substring(newVal.lastIndexOf("~"));
      }
      String filePathPrefixName = gc.getStaticFilePrefix();
      String filePathPrefixValue = gc.getStaticFilePrefixValue();
      // The static file prefix is handled the same way, after and on the result of the image
      // prefix step.
      if (filePathPrefixName != null && filePathPrefixValue != null
          && filePathPrefixValue.length() > 0
          && newVal.lastIndexOf(filePathPrefixName + "~") > 0) {
        newVal = newVal.substring(0, newVal.lastIndexOf(filePathPrefixName
            + "~"))
            + filePathPrefixName + "~" + filePathPrefixValue
            + newVal.substring(newVal.lastIndexOf("~"));
      }

      // An unquoted name=vgn_ext_templ_rewrite gets an opening quote, and a marker preceded by a
      // space has that space replaced by a slash so the split below finds it.
      if (newVal.indexOf("name=vgn_ext_templ_rewrite") > -1) {
        newVal = newVal.replaceAll("name=vgn_ext_templ_rewrite",
            "name=\"vgn_ext_templ_rewrite");
      }
      if (newVal.indexOf(" vgn_ext_templ_rewrite") > -1) {
        newVal = newVal.replaceAll(" vgn_ext_templ_rewrite",
            "/vgn_ext_templ_rewrite");
      }
      // Splits at each /vgn_ext_templ_rewrite and rebuilds the text, adding a double quote after
      // the marker unless the next part starts with ? or a quote: a/vgn_ext_templ_rewritex becomes
      // a/vgn_ext_templ_rewrite"x, while a/vgn_ext_templ_rewrite?id=1 is unchanged.
      String[] splitArray = newVal.split("/vgn_ext_templ_rewrite");
      if (splitArray != null && splitArray.length > 0) {
        String tmpString = splitArray[0];
        for (int s = 1; s < splitArray.length; s++) {

          String currString = splitArray[s];
          tmpString += "/vgn_ext_templ_rewrite";
          if (!currString.startsWith("?") && !currString.startsWith("\"")) {
            tmpString += "\"";
          }
          tmpString += currString;
        }
        newVal = tmpString;
      }
      // Drops the path in front of the marker when a query follows it, so
      // /site/vgn_ext_templ_rewrite?x=1 becomes vgn_ext_templ_rewrite?x=1.
      newVal = newVal.replaceAll("/.*/vgn_ext_templ_rewrite[?]",
          "vgn_ext_templ_rewrite?");
      // Entity-encoded ampersands are turned back into &, so a=1&amp;b=2 becomes a=1&b=2.
      newVal = newVal.replaceAll("&amp;", "&");
    }

    return newVal;
  }

  /**
   * Parses the given value and returns an associative attribute if one
   * exists.
   * 
   * @param thisCi
   * @param ctype
   * @param valueToParse
   * @param tagType
   * @param parserClass
   * @param persistorClass
   * @return ContentRelationInstance if there is one parsable out of the
   *         htmltext that is passed in, null otherwise
   * @throws ApplicationException
   * @throws ValidationException
   */
  protected static ContentRelationInstance initRelation(ContentInstance thisCi,
      ContentType ctype, String valueToParse, String tagType,
      String parserClass, String persistorClass)
      throws ApplicationException, ValidationException {
    String ctName = ctype.getData().getName();
    ContentRelationInstance ret = null;

    // Unless both a parser and a persistor class name are given, no parsing is attempted and null
    // is returned.
    if (parserClass != null && persistorClass != null
        && parserClass.length() > 0 && persistorClass.length() > 0) {
      IInlineTagParser parser = null;
      IInlineTagPersistor persistor = null;
      try {

        /*
         * Instantiate the parser and persistor by calling the getInstance
         * method if it exists on the class, or newInstance otherwise.
         */
        Class parserClazz = Class.forName(parserClass, false,
            GoeUtils.class.getClassLoader()).asSubclass(IInlineTagParser.class);
        // Both classes are loaded without initialisation and checked against their interfaces; a
        // missing class, a failed cast or a failed construction is rethrown as an
        // ApplicationException.
        Class persistorClazz = Class.forName(persistorClass, false,
            GoeUtils.class.getClassLoader()).asSubclass(
            IInlineTagPersistor.class);
        Object parserInstance;
        try {
          // getInstance is used when it exists and its call succeeds; otherwise the no-argument
          // constructor creates a fresh object, and the persistor below is created the same way.
          Method method = parserClazz.getMethod("getInstance");
          parserInstance = method.invoke(parserClazz);
        } catch (Exception e) {
          parserInstance = parserClazz.newInstance();
        }
        parser = (IInlineTagParser) parserInstance;
        Object persistorInstance;
        try {
          Method method = persistorClazz.getMethod("getInstance");
          persistorInstance = method.invoke(persistorClazz);
        } catch (Exception e) {
          persistorInstance = persistorClazz.newInstance();
        }
        persistor = (IInlineTagPersistor) persistorInstance;
      } catch (Exception e) {
        MsgObject mo = CustomerMsg.getMsgObject(e.getMessage());
        throw ApplicationException.getOne(GoeUtils.class, mo, e);
      }

      if (parser != null && persistor != null) {

        // Resolves, for this content type, the association attribute name, the inline link
        // relation definition and the link text attribute name, and passes them with the text to
        // the helper, which returns the parsed relation instances.
        String assocAttrIdName = getInlinkAttrName("assocationdefn", ctName);
        ObjectTypeData otData = ctype.getData();
        RelationData inlineLinksRelation = otData
            .getRelation(getInlinkRelationName());
        String attrName = getInlinkAttrName("linktext", ctName);
        InlineTagPersistenceListenerHelper helper = new InlineTagPersistenceListenerHelper();
        try {

          ArrayList relations = helper.getInlineTagCRIsForAttribute(parser,
              persistor, inlineLinksRelation, assocAttrIdName, null, ctype,
              attrName, valueToParse);
          // A null or empty list leaves ret null.
          if (relations != null && relations.size() > 0) {
            /*
             * Return the first association of the same tag type; a wrapped
             * image or wrapped anchor association is converted to the
             * requested tag type.
             */
            for (int x = 0; x < relations.size(); x++) {
              // Relations are checked in list order and the first that fits is returned: an exact
              // tag type match ignoring case, a wrappedImg relation when img is requested, or a
              // wrappedAnchor relation when anchor is requested. Relations with a null tag type
              // are skipped, and if none fits, null is returned.
              ContentRelationInstance currCri = (ContentRelationInstance) relations
                  .get(x);
              String currTagType = (String) currCri
                  .getAttributeValue(getInlinkAttrName("linktagtype", ctName));
              if (currTagType != null && currTagType.equalsIgnoreCase(tagType)) {
                ret = (ContentRelationInstance) relations.get(x);
                return ret;
              } else if (currTagType != null && currTagType.equals("wrappedImg")
                  && tagType.equals("img")) {
                // A wrapped image is relabelled with the requested tag type; no other attribute
                // changes.
                currCri.setAttributeValue(
                    getInlinkAttrName("linktagtype", ctName), tagType);
                ret = (ContentRelationInstance) relations.get(x);
                return ret;
              } else if (currTagType != null
                  && currTagType.equals("wrappedAnchor")
                  && tagType.equals("anchor")) {
                // MUST replace the dest content path with filewrapper guid
                currCri.setAttributeValue(
                    getInlinkAttrName("linktagtype", ctName), tagType);
                // The destination content path is moved into the file wrapper attribute and
                // cleared, and the instance's LDD link type is set to FW, the short code for a
                // wrapped anchor.
                currCri
                    .setAttributeValue(getInlinkAttrName("filewrapper", ctName),
                        currCri
                            .getAttributeValue(getInlinkAttrName(
                                "destcontentpath", ctName)));
                currCri.setAttributeValue(getInlinkAttrName("destcontentpath",
                    ctName), null);
                thisCi.setAttributeValue(getLddAttrName("linktype", ctName),
                    translateLinkType("wrappedAnchor"));
                ret = (ContentRelationInstance) relations.get(x);
                return ret;
              }
            }
          }
        } catch (IOException e) {
          MsgObject msg = CustomerMsg.getMsgObject(e.getMessage());
          throw ApplicationException.getOne(GoeUtils.class, msg, e);
        }
      }
    }

    // Reached when parsing was skipped or no relation fitted; the caller then builds a fresh
    // relation.
    return ret;
  }

  /**
   * Sets the link attributes on the given relation instance and relates it to
   * the content instance, or creates a new relation instance if none is given.
   * 
   * @param thisCi
   * @param currContentType
   * @param contentRelationInstance
   * @param newVal
   * @param tagType
   * @param szWidth
   * @param szHeight
   * @throws ApplicationException
   * @throws ValidationException
   */
  protected static void completeRelation(ContentInstance thisCi,
      ObjectType currContentType,
      ContentRelationInstance contentRelationInstance, String newVal,
      String tagType, String szWidth, String szHeight)
      throws ApplicationException, ValidationException {
    String ctName = currContentType.getData().getName();

    // setRelations takes an array, and exactly one relation, the given one or a new one, is
    // attached under the inline link relation name.
    ContentRelationInstance[] criArray = new ContentRelationInstance[1];

    if (contentRelationInstance != null) {
      criArray[0] = contentRelationInstance;

      if (criArray[0] != null) {
        // The link type comes from which destination attribute the relation holds, e.g. CI for a
        // content path, and is written to the instance's LDD link type; the later checks compare
        // against these short codes.
        String linkType = getLinkType(criArray[0], currContentType.getData()
            .getName());
        if (linkType != null && linkType.length() > 0) {
          thisCi.setAttributeValue(
              getLddAttrName("linktype", ctName), linkType);
        }

        // if the linktext attrib of the cri is empty, set it to new text
        ContentRelationInstance cri = criArray[0];
        // Existing link text is kept; only a null or blank value is replaced by newVal, which
        // still has its original line breaks at this point.
        String linkText = cri.getAttributeValue(
            getInlinkAttrName("linktext", ctName)) == null ? "" : cri
            .getAttributeValue(getInlinkAttrName("linktext", ctName))
            .toString();
        if (linkText.trim().length() == 0) {
          cri.setAttributeValue(getInlinkAttrName("linktext", ctName), newVal);
        }
        TagPrefixHelper tph = new TagPrefixHelper();
        String altText = null;
        String format = "default";
        String chFmtAttrName = getInlinkAttrName("channelformat", ctName);
        String ciFmtAttrName = getInlinkAttrName("format", ctName);
        // set format to default so if it goes away, 'default' is set
        cri.setAttributeValue(chFmtAttrName, format);
        // The format attributes start at default; a later step overwrites only the one chosen by
        // link type, the content format for CI and the channel format otherwise.
        cri.setAttributeValue(ciFmtAttrName, format);

        // if the new text is not xml, handle alt text
        if (newVal != null && !"xml".equalsIgnoreCase(tagType)) {
          // For non-xml text, line breaks become spaces before the alt text and format are
          // searched, since the patterns do not match across line breaks; the alt text attribute
          // is set to an empty string when none is found.
          newVal = newVal.replaceAll("(\r)?\n", " ");
          altText = tph.findAltText(newVal);

          if (altText != null && altText.trim().length() > 0)
            cri.setAttributeValue(getInlinkAttrName("alttext", ctName), altText);
          else
            cri.setAttributeValue(getInlinkAttrName("alttext", ctName), "");

          // Only channel and content links read a format from the text; the first vgnextfmt value
          // goes into the content format for CI or the channel format for CH, and a blank value
          // leaves default in place.
          if ("CH".equals(linkType) || "CI".equals(linkType)) {
            Matcher match = formatPattern.matcher(newVal);
            if (match.find() && match.group().length() > 1) {
              String fmt = match.group(1);
              if (fmt != null && !fmt.trim().equalsIgnoreCase("")) {
                String fmtAttrName = chFmtAttrName;
                if ("CI".equals(linkType))
                  fmtAttrName = ciFmtAttrName;
                cri.setAttributeValue(fmtAttrName, fmt);
              }
            }
          }

          String channel = cri
              .getAttributeValue(getInlinkAttrName("contextchannelpath", ctName)) == null ? ""
              : cri.getAttributeValue(
                  getInlinkAttrName("contextchannelpath", ctName)).toString();

          // A 40-character context channel value means an explicit context; otherwise either
          // current-channel flag in the text selects current, and anything else currentSite.
          if (channel.trim().length() == 40) {
            cri.setAttributeValue(getInlinkAttrName("context", ctName),
                "explicit");
          } else {
            if (newVal.indexOf("cpsextcurrchannel=1") > -1
                || newVal.indexOf("vgnextcurrentchannel=1") > -1) {
              cri.setAttributeValue(getInlinkAttrName("context", ctName),
                  "current");
            } else {
              cri.setAttributeValue(getInlinkAttrName("context", ctName),
                  "currentSite");
            }
          }
        }

        // if the new text is xml and the link is CI
        if (newVal != null && "xml".equalsIgnoreCase(tagType)) {
          // For xml text, a content link whose destination XmlLinkBuilder reports as a wrapped
          // file is marked FW on the instance and its guid is copied to the file wrapper
          // attribute, while the destination path is kept.
          if ("CI".equals(linkType)) {
            XmlLinkBuilder ilb = new XmlLinkBuilder();
            String vcmId = (String) cri
                .getAttributeValue(getInlinkAttrName("destcontentpath", ctName));
            // check on destcontentpath, if it's a file wrapper, add it to the
            // filewrapper column
            if (!StringUtil.isEmpty(vcmId)
                && !StringUtil.isEmpty(ilb.getWrappedFilePath(vcmId))) {
              thisCi.setAttributeValue(getLddAttrName("linktype", ctName),
                  translateLinkType("wrappedAnchor"));
              cri.setAttributeValue(getInlinkAttrName("filewrapper", ctName),
                  vcmId);
            }
          }

          // alt text
          altText = XmlLinkHelper.getXmlElement(newVal,
              XmlLinkHelper.NODE_LINK_THUMB_ALT_TEXT);
          // Alt text comes from the xml thumbnail alt element and is set to an empty string when
          // that is null or blank.
          if (altText != null && altText.trim().length() > 0)
            cri.setAttributeValue(getInlinkAttrName("alttext", ctName), altText);
          else
            cri.setAttributeValue(getInlinkAttrName("alttext", ctName), "");

          // context
          if (XmlLinkHelper.TYPE_CONTEXT_CURRENT_SITE.equals(XmlLinkHelper
              .getXmlElement(newVal, XmlLinkHelper.NODE_LINK_CONTEXT_TYPE))) {
            // The context is set only for the current-site and current values found in the xml;
            // any other value leaves the context attribute as it was.
            cri.setAttributeValue(getInlinkAttrName("context", ctName),
                "currentSite");
          } else if (XmlLinkHelper.TYPE_CONTEXT_CURRENT.equals(XmlLinkHelper
              .getXmlElement(newVal, XmlLinkHelper.NODE_LINK_CONTEXT_TYPE))) {
            cri.setAttributeValue(getInlinkAttrName("context", ctName),
                "current");
          }

          // format
          format = XmlLinkHelper.getXmlElement(newVal,
              XmlLinkHelper.NODE_LINK_FORMAT);
          // A non-null format element from the xml overwrites default in the attribute chosen by
          // link type.
          String fmtAttrName = chFmtAttrName;
          if ("CI".equals(linkType)) {
            fmtAttrName = ciFmtAttrName;
          }
          if (format != null)
            cri.setAttributeValue(fmtAttrName, format);
        }

        // if there are width & height, set openwin, width and height attribs.
        if (newVal != null && szWidth != null && szHeight != null) {
          // Both values must parse as integers above zero to open a new window: 640 and 480 set
          // openwin to Y with those sizes, while 640 and abc fall back to 0 and 0 and change
          // nothing.
          szWidth = szWidth.trim();
          szHeight = szHeight.trim();

          Integer width = null;
          Integer height = null;
          try {
            width = new Integer(szWidth);
            height = new Integer(szHeight);
          } catch (Exception e) {
            width = 0;
            height = 0;
          }

          if (width.intValue() > 0 && height.intValue() > 0) {
            cri.setAttributeValue(getInlinkAttrName("openwin", ctName), "Y");
            cri
                .setAttributeValue(getInlinkAttrName("width", ctName), width);
            cri.setAttributeValue(getInlinkAttrName("height", ctName), height);
          }
        }

        // Attaches the one-element array, replacing what setRelations held under that relation
        // name.
        thisCi.setRelations(getInlinkRelationName(), criArray);
      }

    } else {
      // Without a parsed relation, a new one is created for this content type holding only the
      // link text, as given, and the tag type; no link type is set on the instance in this case.
      criArray[0] = new ContentRelationInstance(new ObjectTypeRef(
          currContentType));
      criArray[0].setAttributeValue(getInlinkAttrName("linktext", ctName),
          newVal);
      criArray[0].setAttributeValue(getInlinkAttrName("linktagtype", ctName),
          tagType);
      thisCi.setRelations(getInlinkRelationName(), criArray);
    }
  }

}
