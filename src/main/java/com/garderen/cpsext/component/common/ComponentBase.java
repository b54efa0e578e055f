package com.garderen.cpsext.component.common;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.config.client.common.ConfigException;
import com.garderen.cpsext.util.RenderingUtil;
import com.garderen.cpsext.util.XslExtensionUtil;
import com.garderen.ext.templating.cache.RenderedManagedObjectCacheKey;
import com.garderen.ext.templating.client.javabean.ContentComponent;
import com.garderen.ext.templating.client.javabean.Page;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.logging.context.ContextLogger;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

import java.net.MalformedURLException;

/**
 * Base for components rendered through XSLT, with attribute names for the template override and
 * cache key strategy that can be redirected.
 */
public class ComponentBase extends ContentComponent
{

  private String displayName = null;

  private static final ContextLogger log = ContextLogger.getLogger(ComponentBase.class);

  /** Attribute for specifying an override xslt */
  private static final String XSLT_OVERRIDE_ATTRIBUTE = "baseXsltOverride";
  /**
   * Subclasses such as TeaserList point this at their own attribute name in their constructor.
   */
  private String xslOverrideAttrib = XSLT_OVERRIDE_ATTRIBUTE;

  /** Attribute for specifying the CacheKeyStrategy type */
  private static final String CACHE_KEY_STRATEGY_ATTRIBUTE = "baseCacheKeyStrategy";
  /**
   * Read by getStrategyType, so changing it changes which attribute selects the cache key
   * strategy.
   */
  private String cacheKeyStrategyAttrib = CACHE_KEY_STRATEGY_ATTRIBUTE;

  /** Parameter for overriding the default cache key generator implementation */
  private static final String PROPERTY_CACHE_KEY_GEN_IMPL = "cachekeygenerator.impl";
  private static final String DEFAULT_CACHE_KEY_GEN_IMPL = "com.garderen.cpsext.component.common.CacheKeyGeneratorBase";
  
  /**
   * Get xslt template reference for this component.
   * @return the uri to the xsl template
   * @throws ApplicationException
   * @throws ConfigException
   */
  public String getXslTemplate() throws ApplicationException, ConfigException
  {
    String relativeXsltUri = null;

    /* get xslt override for component level (if available) */
    AttributeData ad = getAttribute(getXslOverrideAttrib());
    if (ad != null)
    {
      relativeXsltUri = (String) ad.getValue();
    }

    // A blank or whitespace-only override counts as absent and falls back to the class-based
    // lookup.
    if (relativeXsltUri != null && relativeXsltUri.trim().length() > 0)
    {
      /* resolve the override as a static file uri */
      relativeXsltUri = XslExtensionUtil.getStaticFileUri(relativeXsltUri);
    }
    else
    {
      /* no overrides found, lookup automatic xslt name based component class name */
      relativeXsltUri = RenderingUtil.getXsltForObject(this);
    }

    return relativeXsltUri;
  }

  /**
   * Renders this component using the xslt template that corresponds to the component's name and
   * class or the xslt override defined in the component's xslt override attribute
   * 
   * @param requestContext
   * @return
   * @throws ApplicationException
   * @throws ConfigException
   * @throws MalformedURLException
   */
  public String render(RequestContext requestContext) throws ApplicationException,
          ConfigException, MalformedURLException
  {
    return render(requestContext, null);
  }

  /**
   * Renders this component using the specified xslt template
   * 
   * @param requestContext
   * @param relativeXsltUri
   * @return
   * @throws ApplicationException
   * @throws ConfigException
   * @throws MalformedURLException
   */
  public String render(RequestContext requestContext, String relativeXsltUri)
          throws ApplicationException, ConfigException, MalformedURLException
  {
    log.debug("About to render component: " + this.getName());

    // Null means the template comes from the override attribute or the class name, via
    // getXslTemplate.
    if (relativeXsltUri == null)
    {
      relativeXsltUri = getXslTemplate();
    }

    return RenderingUtil.transform(requestContext, this, relativeXsltUri);
  }

  public String getAttribElement(String attribName, String elementName)
          throws ApplicationException
  {
    String returnValue = null;
    String value = getAttribValue(attribName);
    // Null when the attribute is missing or unset; then no element lookup is attempted.
    if (value != null)
    {
      returnValue = XmlLinkHelper.getXmlElement(value, elementName);
    }
    return returnValue;
  }

  public void setAttribElement(String attribName, String elementName, String elementValue)
          throws ApplicationException
  {

    AttributeData ad = getAttribute(attribName);
    String attribValue = (String) ad.getValue();

    if (attribValue == null)
    {
      attribValue = "";
    }
    // Appends a new element to the existing value rather than replacing one with the same name.
    attribValue += XmlLinkHelper.makeXmlElement(elementName, elementValue);
    ad.setValue(attribValue);

  }

  public String getAttribValue(String attribName) throws ApplicationException
  {
    String stringValue = null;
    AttributeData ad = getAttribute(attribName);
    if (ad != null)
    {
      // The attribute value must be a String; any other type raises ClassCastException here.
      stringValue = (String) ad.getValue();
    }
    return stringValue;
  }

  /**
   * Returns the first referring object that is a Page, in the order returned; null if no Page
   * refers to this component.
   */
  public Page getPage() throws ApplicationException
  {
    Page page = null;

    ManagedObjectVCMRef[] referring = ContentManagementOps
        .getReferringManagedObjects(getContentManagementId());
    for (int i = 0; i < referring.length; i++)
    {
      ManagedObjectVCMRef ref = referring[i];
      ManagedObject rmo = ContentUtil.getManagedObject(ref);
      if (rmo instanceof Page)
      {
        page = (Page) rmo;
        break;
      }

    }
    return page;

  }

  public String getXslOverrideAttrib()
  {
    return xslOverrideAttrib;
  }

  public void setXslOverrideAttrib(String attribName)
  {
    xslOverrideAttrib = attribName;
  }

  /**
   * Channel of the first referring Page, read from its ChannelVCMID attribute; null when no Page
   * refers to this component.
   */
  public String getPageChannelId() throws ApplicationException
  {
    String channelId = null;

    // Get Page
    Page page = getPage();
    if (page != null)
    {
      channelId = page.getStringValue("ChannelVCMID");
    }
    log.debug("ChannelId" + channelId);
    return channelId;
  }

  /**
   * @return the cacheKeyStrategyAttrib
   */
  public String getCacheKeyStrategyAttrib()
  {
    return cacheKeyStrategyAttrib;
  }

  /**
   * @param cacheKeyStrategyAttrib the cacheKeyStrategyAttrib to set
   */
  public void setCacheKeyStrategyAttrib(String cacheKeyStrategyAttrib)
  {
    this.cacheKeyStrategyAttrib = cacheKeyStrategyAttrib;
  }
  
  /**
   * Provides a custom strategy for generating the cache key of a component.
   */
  public String createCacheKey(RenderedManagedObjectCacheKey key) throws ApplicationException
  {
    // The class named by the cachekeygenerator.impl property is instantiated, with
    // CacheKeyGeneratorBase passed as the fallback. The result must implement CacheKeyGenerator,
    // or the cast throws ClassCastException.
    CacheKeyGenerator keyGen = (CacheKeyGenerator)SysUtil.getImplInstance(PROPERTY_CACHE_KEY_GEN_IMPL, CacheKeyGeneratorBase.class);
    // Null when the component has no strategy attribute value; CacheKeyStrategy then reports the
    // default type.
    String selectedStrategyType = getStrategyType();
    CacheKeyStrategy strategy = new CacheKeyStrategy(selectedStrategyType);
    return keyGen.createCacheKey(strategy, key, this);
  }
  
  private String getStrategyType() throws ApplicationException
  {
    return getAttribValue(getCacheKeyStrategyAttrib());
  }
  
}
