/*
 * String constants that name request-attribute keys: page-level objects, CPS slot-attribute region
 * settings, and WOCA region settings. The region groups build their keys by appending a suffix to
 * a shared prefix constant. LinkUtil.getStaticFileUriBase reads STATIC_FILE_URL_PATH_PREFIX as a
 * configuration name.
 */
package com.garderen.cpsext.util;

/**
 * ConstantDef.java
 * <p>
 * Defines constant values
 */
public class ConstantDef {

  // ----------------------------------------------------
  //
  // AS values (request attributes, request properties etc)
  //
  // ----------------------------------------------------

  // CPS objects and request attributes
  public static final String RENDER_OBJECT = "com.garderen.ext.templating.renderObject";
  /**
   * These page keys all contain the same "com.garderen.extensions.page." text, but each is a
   * separate literal. Renaming one changes only that key.
   */
  public static final String CACHED_REGION_HASHTABLE = "com.garderen.extensions.page.cachedRegionHashtable";
  public static final String CACHED_TEMPLATE = "com.garderen.extensions.page.cachedTemplate";
  public static final String CURRENT_LINK = "com.garderen.extensions.page.currentLink";
  public static final String PRIMARY_REQUESTED_OBJECT = "com.garderen.extensions.page.primaryRequestedObject";
  public static final String REQUESTED_CHANNEL = "com.garderen.extensions.page.channel";
  public static final String REQUESTED_SITE = "com.garderen.extensions.page.site";
  public static final String IN_MGMT_CDS = "com.garderen.extensions.page.inMgmtCDS";
  public static final String PRIMARY_REQUEST_CONTEXT = "com.garderen.extensions.page.RequestedContext";
  /**
   * Unlike the keys around it, this is a short name, not a full key. LinkUtil.getStaticFileUriBase
   * passes it to ConfigUtil.getURLPathPrefix to find the prefix placed in front of static file
   * paths.
   */
  public static final String STATIC_FILE_URL_PATH_PREFIX = "static_file";


  // ---------------------------------------------------
  //
  // CPS the SlotAttribute (SA) region values
  //
  //----------------------------------------------------

  public static final String CPS_SA_REQUEST_ATTR_PREFIX = "com.garderen.ext.templating.portlet.region.";
  /**
   * Each region key is built on CPS_SA_REQUEST_ATTR_PREFIX, so changing the prefix renames all
   * six. For example, CPS_SA_REGION_NAME is "com.garderen.ext.templating.portlet.region.name".
   */
  public static final String CPS_SA_REGION_NAME = CPS_SA_REQUEST_ATTR_PREFIX + "name";
  public static final String CPS_SA_REGION_SCOPE = CPS_SA_REQUEST_ATTR_PREFIX + "scope";
  /**
   * The key suffix differs from the field name, e.g. "xslOverrideUri" here, "jspOverrideUri" and
   * "displayInContextEdit" below. Search for uses by field name as well as by key text.
   */
  public static final String CPS_SA_REGION_XSL = CPS_SA_REQUEST_ATTR_PREFIX + "xslOverrideUri";
  public static final String CPS_SA_REGION_JSP = CPS_SA_REQUEST_ATTR_PREFIX + "jspOverrideUri";
  public static final String CPS_SA_REGION_TYPES = CPS_SA_REQUEST_ATTR_PREFIX + "types";
  public static final String CPS_SA_REGION_SHOW_ICE = CPS_SA_REQUEST_ATTR_PREFIX + "displayInContextEdit";


  // ---------------------------------------------------
  //
  // WOCA Region attributes
  //
  //----------------------------------------------------

  public static final String WOCA_REQUEST_ATTR_PREFIX = "com.optus.woca.content.region.";
  /**
   * Built like the CPS region keys: WOCA_REQUEST_ATTR_PREFIX followed by "coords". A change to
   * that prefix renames both WOCA keys.
   */
  public static final String WOCA_ATTR_COORDS = WOCA_REQUEST_ATTR_PREFIX + "coords";

  public static final String WOCA_ATTR_MENU_NO = WOCA_REQUEST_ATTR_PREFIX + "menuNo";

} // Eof
