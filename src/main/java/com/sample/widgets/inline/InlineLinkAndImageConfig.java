/*
 * Loads a properties text from a deployment resource into localConfigMap at construction and
 * answers inline tag setting lookups from it. The constructor runs init first, a hook that does
 * nothing here, and then loadLocalProperties, so a loaded key replaces any key of the same name
 * that an overriding init has set. Required keys such as the image and static-file prefix names
 * throw ApplicationException when missing, while optional keys return null or an empty result.
 * Prefix names are turned into URL path prefix values through ConfigUtil.getURLPathPrefix.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.widgets.inline.InlineTagMsg;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

public class InlineLinkAndImageConfig implements Serializable {

	private static final ContextLogger log =
		ContextLogger.getLogger(InlineLinkAndImageConfig.class);


	
	/**
	 * Protected so subclasses and init can read or add keys; it is filled once during
	 * construction.
	 */
	protected Properties localConfigMap = new Properties();
	
	public InlineLinkAndImageConfig() throws ApplicationException
	{
		init();
		loadLocalProperties();
	}

	protected void init() throws ApplicationException
	{

	}
	
  private static final String mConfigFilename =  "inline/inlinetag.properties";
  private String mConfigPath;
		
	/**
	 * Reads the resource VgnExtLinks in the domain Properties and parses it in
	 * java.util.Properties format. Any failure, including a null body that StringReader rejects,
	 * becomes an ApplicationException with message 17.
	 */
	private void loadLocalProperties() throws ApplicationException
	{
		try 
		{
			
			// Get the value of the default property from the deployment container
			String resourceName = "VgnExtLinks";
			String resourceDomainName = "Properties";
			String propertiesBody = ConfigUtil.getGenericResourceValue(resourceDomainName, resourceName);

			// read it into the map containing all of this sites properties (from inline tag only)
			StringReader propsBodyStream = new StringReader(propertiesBody);
			localConfigMap.load(propsBodyStream);
		} 
		catch (Exception ex)
		{
			MsgObject mo =  InlineTagMsg.getMsgObject("17");
			throw WidgetUtils.getApplicationException( this, mo, ex );
		}
		
	}
	
  /**
   * Reads inlinetag.dynamicAttributeMapClass and gives null when it is absent.
   */
  public String getDynamicAttributeMapClass () {
    String propName = "inlinetag.dynamicAttributeMapClass";
		String result = getPropertyValue(propName);
		return result;
  }

	/**
	 * The key is "inlinetag.relator." plus the lowercased name, so "LinkText" checks
	 * inlinetag.relator.linktext; a null name throws NullPointerException.
	 */
	public boolean hasInlineLinkRelatorAttributeName(String name) {
		String propName = "inlinetag.relator." + name.toLowerCase();
		String result = localConfigMap.getProperty(propName);
		return (result != null);
	}
	
	/**
	 * Uses the same key as hasInlineLinkRelatorAttributeName, but a missing key throws
	 * ApplicationException with message 18 naming the key.
	 */
	public String getInlineLinkRelatorAttributeName(String name) 
    throws ApplicationException {
      
  	String propName = "inlinetag.relator." + name.toLowerCase();
		String result = localConfigMap.getProperty(propName);
		if(result == null) {
        MsgObject mo =  InlineTagMsg.getMsgObject("18",propName);
        throw WidgetUtils.getApplicationException( this, mo, null );
      }
		return result;
  }
  
	public String getKnownPaths() {
		return localConfigMap.getProperty("inlinetag.knownPaths");
	}
  
  /**
   * Splits on commas and trims each token, and StringTokenizer skips empty tokens, so "/x, /y,,/z"
   * gives [/x, /y, /z]; a missing key gives an empty list.
   */
  public ArrayList getKnownPathsList() {
    
    ArrayList l = new ArrayList();
    
    String kp = getKnownPaths();
    if( kp != null ) {
      StringTokenizer st = new StringTokenizer(kp, ",");
      while(st.hasMoreTokens()) {
        l.add(st.nextToken().trim());
      }
    }
    
    return l;
  }
  
	public String getKnownSites() {
		return localConfigMap.getProperty("inlinetag.knownSites");
	}
  
  
  /**
   * The value is a prefix name, not a URL; getPrefixValue turns it into the path prefix.
   */
  public String getImagePrefix() throws ApplicationException
  {
    String result = localConfigMap.getProperty("inlinetag.imageUrlPrefix");
		if ( result == null ) {
        MsgObject mo =  InlineTagMsg.getMsgObject( "18",
                                                   "inlinetag.imageUrlPrefix" );
        throw WidgetUtils.getApplicationException( this, mo, null );
    }
    return result;
  }

  public String getImagePrefixValue() throws ApplicationException
  {
  	return getImagePrefixValue(getImagePrefix());
  }
  
  public String getImagePrefixValue(String prefix) throws ApplicationException
  {
    return getPrefixValue(prefix);
  }
	
  /**
   * Works like getImagePrefix, reading the key inlinetag.staticFileUrlPrefix.
   */
  public String getStaticFilePrefix() throws ApplicationException
  {
    String result = localConfigMap.getProperty("inlinetag.staticFileUrlPrefix");
		if ( result == null ) {
        MsgObject mo =  InlineTagMsg.getMsgObject( "18",
                                                   "inlinetag.staticFilePrefix" );
        throw WidgetUtils.getApplicationException( this, mo, null );
    }
    return result;
  }

  public String getStaticFilePrefixValue() throws ApplicationException
  {
  	return getStaticFilePrefixValue(getStaticFilePrefix());
  }
  
  public String getStaticFilePrefixValue(String prefix) throws ApplicationException
  {
    return getPrefixValue(prefix);
  }

  
  /**
   * A null name returns null without a lookup, and a ConfigException from the lookup becomes an
   * ApplicationException with message 19. The builders treat a null result as no prefix.
   */
  public String getPrefixValue(String prefix) throws ApplicationException
  {
  	String prefixValue = null;
		if ( prefix != null ) {
			log.debug("getPrefixValue - getting prefix value for: " + prefix);
			try {
				prefixValue = ConfigUtil.getURLPathPrefix(prefix);
				log.debug("getPrefixValue - got prefix value for: " + prefix + " and the value is: " + prefixValue);
			}	catch (ConfigException e) {
				MsgObject mo =  InlineTagMsg.getMsgObject("19",prefix);
				throw WidgetUtils.getApplicationException(this, mo, e);
			}
		}
		return prefixValue;		
	}

  /**
   * Falls back to defaultValue when the key is absent or propName is null.
   */
  public String getPropertyValue(String propName, String defaultValue) {
  	String result = getPropertyValue(propName);
    if (result == null) {
      result = defaultValue;
    }
    return result;
  }

  public String getPropertyValue(String propName) {
    String result = null;
    if (propName != null) {
      result = localConfigMap.getProperty(propName);
    } 
    return result;
  }

  /*
   * Fetches Properties set containing property names that start with the
   * supplied String parameter
   */
  public Properties filterProperties(String propNameFilter) {
    Properties newProps = new Properties();
    if (propNameFilter != null) {
      for (Enumeration en=localConfigMap.propertyNames(); en.hasMoreElements(); ) {
        String prop = (String)en.nextElement(); 
        if (prop.startsWith(propNameFilter)) {
          String val = localConfigMap.getProperty(prop);
          newProps.setProperty(prop, val);
        }
      }
    }
    return newProps;
  }
          
  /**
   * The key is AC_ALT_CONFIG_SUFFIX followed directly by propName with nothing between, so
   * ".classid" reads inlinetag.ac.alt.settings.classid.
   */
  public String getAltActiveContentPropertyValue(String propName, String defaultValue) {
  	return getPropertyValue(AC_ALT_CONFIG_SUFFIX+propName, defaultValue);
  }

  public ActiveContentConfig getActiveContentConfigByMimeType(String mimeType) {
    if (!ActiveContentConfigLoaded) {
      this.initACConfig();
    }

    // Room for additional logic here
    return null;
  }
    
  public ActiveContentConfig getActiveContentConfigByExt(String ext) {
    // Room for additional logic here
    return null;    
  }

  private void initACConfig() {
    // Collects the properties whose keys start with inlinetag.ac.settings.
    Properties acProps = this.filterProperties(AC_CONFIG_SUFFIX);

    if (acProps != null) {
      if (!acProps.isEmpty()) {
        Collection acPropsValues = acProps.values();
        Iterator it = acPropsValues.iterator();
        while (it.hasNext()) {
          String acConfigId = (String) it.next();
        }
      }
    }
  }
  
  /**
   * Split on commas without trimming, so "a.b, c.d" gives " c.d" with its leading space; a missing
   * key gives an empty array. getWrappedFilePath later splits each entry on the dot.
   */
  public String[] getWrappedFileAttribs() {  
    
    String result[];
    
    String wrappers = localConfigMap.getProperty("inlinetag.wrapperTypes");
    if( wrappers == null ) {
      result = new String[0];
    } else {      
			result = wrappers.split(",");
    }
  
    return result;  
  }
  
  /**
   * Same format as getWrappedFileAttribs, read from the key inlinetag.widgets.
   */
  public String[] getInlineTagWidgets() {
    
    String result[];
    
    String wrappers = localConfigMap.getProperty("inlinetag.widgets");
    if( wrappers == null ) {
      result = new String[0];
    } else {      
			result = wrappers.split(",");
		}
  
    return result;  
  }



  
  // Private variables

  private boolean ActiveContentConfigLoaded = false;

  // Active Content Config Constants
  private static final String	AC_CONFIG_SUFFIX   = "inlinetag.ac.settings";
  private static final String	AC_CONFIG_VAR_NAME  = "name";
  private static final String	AC_CONFIG_VAR_MIMETYPE  = "mimetype";
  private static final String	AC_CONFIG_VAR_EXTS  = "exts";
  private static final String	AC_CONFIG_VAR_JS_FUNC   = "js.function";
  private static final String	AC_CONFIG_VAR_JS_URL_PARAM  = "js.url.param.name";
  private static final String	AC_CONFIG_VAR_JS_PARAM_SUFFIX  = "js.param";
  private static final String	AC_CONFIG_VAR_JS_PARAM_VALUE   = "value";

  // Alternate OBJECT Config Constants (for OBJECT and EMBED tags)
  public static final String	AC_ALT_CONFIG_SUFFIX  = "inlinetag.ac.alt.settings";
  public static final String	AC_ALT_CONFIG_VAR_CLASSID  = "classid";
  public static final String	AC_ALT_CONFIG_VAR_CODEBASE  = "codebase";
  public static final String	AC_ALT_CONFIG_VAR_QUALITY  = "quality";
  public static final String	AC_ALT_CONFIG_VAR_PLUGINSPACE  = "pluginspace";

  /**
   * Lowercase relator suffixes; passed to getInlineLinkRelatorAttributeName, they form keys such
   * as inlinetag.relator.linktext.
   */
  public static String INLINETAG_RELATOR_DESTSTATICFILEPATH = 
    "deststaticfilepath";
	public static String INLINETAG_RELATOR_DESTCONTENTPATH = 
    "destcontentpath";
	public static String INLINETAG_RELATOR_CONTEXTCHANNELPATH = 
    "contextchannelpath";
	public static String INLINETAG_RELATOR_DESTCHANNELPATH = 
    "destchannelpath";
	public static String INLINETAG_RELATOR_EXTERNALURL = 
    "externalurl";
  public static String INLINETAG_RELATOR_LINKTEXT = 
    "linktext";
  public static String INLINETAG_RELATOR_LINKTAGTYPE = 
    "linktagtype";
	public static String INLINETAG_RELATOR_ASSOCATIONDEFN = 
    "assocationdefn";
	public static String INLINETAG_RELATOR_TEASERIMAGEPATH =
    "teaserimagepath";

  

}
