/*
 * Builds HTML img and anchor markup from inline image and link forms, and leaves the link href to
 * subclasses through buildHref. The constructor loads an InlineLinkAndImageConfig, which names the
 * URL prefixes. Their values go in front of image sources and, when prefixes apply, in front of
 * link hrefs. File paths wrapped by a content item are found by getWrappedFilePath from the
 * attributes the config lists. The applyPrefixOverride field is shared instance state:
 * buildLinkTag sets it for a wrapped file and puts the caller's value back before it reads any
 * prefix.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.IInlineTagBuilder;
import com.garderen.widgets.inline.InlineTagAttribute;
import com.garderen.widgets.inline.struts.InlineImageForm;
import com.garderen.widgets.inline.struts.InlineLinkForm;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class InlineLinkAndImageBuilder implements IInlineTagBuilder
{
  private static final ContextLogger log = ContextLogger.getLogger(InlineLinkAndImageBuilder.class.getName());
  
  
  /**
   * Greedy and not anchored, so for "<p>a</p><p>b</p>" group 1 is "a</p><p>b", and text before the
   * first <p> or after the last </p> is not part of the group.
   */
  static Pattern paragraphPattern = Pattern.compile("<p>(.*)</p>", Pattern.CASE_INSENSITIVE);

  protected InlineLinkAndImageConfig conf = null;

  public InlineLinkAndImageBuilder() throws ApplicationException
  {
    conf = new InlineLinkAndImageConfig();        
  }
  
  /**
   * When true, applyPrefixes returns true whatever the link type is.
   */
  private boolean applyPrefixOverride = false;	


  public boolean isApplyPrefixOverride() {
	return applyPrefixOverride;
}

public void setApplyPrefixOverride(boolean applyPrefixOverride) {
	this.applyPrefixOverride = applyPrefixOverride;
}

public String buildImageTag(InlineImageForm imageForm) throws ApplicationException
  {
    return buildImageTag(imageForm, null);
  }

  /**
   * src is the configured image prefix value, if any, followed by the image path with a leading
   * slash added when it is missing. For example, a prefix value "/mgmt" and the path "img/a.gif"
   * give src="/mgmt/img/a.gif", and a null prefix value gives src="/img/a.gif".
   */
  public String buildImageTag(InlineImageForm imageForm, Hashtable extraAttributes) throws ApplicationException
  {
    String sImageSrc = getImgSrc(imageForm);
    String sAltText = imageForm.getAltText();
    String mgmtStagePrefix  = conf.getImagePrefix();
    String mgmtStagePrefixValue  = conf.getImagePrefixValue(mgmtStagePrefix);
    
    StringBuffer sImageTag = new StringBuffer();
    sImageTag.append("<img ");

    // The prefix attribute is built from the prefix name, its value and the form's content item
    // id, and it goes right after "<img ".
    sImageTag.append(TagPrefixHelper.getPrefixAttribute(mgmtStagePrefix,
                                                        mgmtStagePrefixValue,
                                                        imageForm.getContentItem()));    
    
    
    sImageTag.append(" src=\"");
    if (mgmtStagePrefixValue != null)
    {      
      sImageTag.append(mgmtStagePrefixValue);
    }

    if (sImageSrc.startsWith("/"))
    {
      sImageTag.append(sImageSrc);
    }
    else
    {
      sImageTag.append("/");
      sImageTag.append(sImageSrc);
    }
    sImageTag.append("\" alt=\"");
    sImageTag.append(escapeHtmlAttribute(sAltText));
    sImageTag.append("\" ");

    // Popup attributes with a null value are left out, and the others are HTML-escaped.
    InlineTagAttribute[] attrs = imageForm.getTagAttributesFromTagPopup();
    if( attrs != null ) {
      for( int i=0; i<attrs.length; i++ ) {
        InlineTagAttribute attr = attrs[i];
        if( attr.getValue() != null ) {
          sImageTag.append(" ");
          sImageTag.append(attr.getName());
          sImageTag.append("=\"");
          sImageTag.append(escapeHtmlAttribute(attr.getValue().toString()));
          sImageTag.append("\" ");
        }
      }
    }
    
    // Extra attributes are appended verbatim, in the Hashtable's enumeration order, which is not
    // defined.
    if((extraAttributes != null) && (!extraAttributes.isEmpty()))
    {
      Enumeration attrNames = extraAttributes.keys();
      while(attrNames.hasMoreElements())
      {
        String attrName = (String)attrNames.nextElement();
        String attrValue = (String)extraAttributes.get(attrName);

        sImageTag.append(" ");
        sImageTag.append(attrName);
        sImageTag.append("=\"");
        if(attrValue != null) sImageTag.append(attrValue);
        sImageTag.append("\" ");
      }
    }

    sImageTag.append(" />");
    log.debug("buildImageTag - sImageTag: " + sImageTag.toString());
    return sImageTag.toString();
  }  

  
	/**
	 * Returns "" when the form is null or when a non-static-file source has no content item id. A
	 * static-file source uses its display path as given, and any other source type resolves the
	 * file wrapped by the content item.
	 */
	private String getImgSrc(InlineImageForm imageForm)
	{
		String result = "";
		if (imageForm != null)
		{
			log.debug("getImgSrc - source type is [" + imageForm.getSourceType() + "]");
			if (imageForm.getSourceType().equals(InlineImageForm.IMG_TAG_SOURCE_TYPE_SF))
			{
				result = imageForm.getStaticFileDisplay();
				log.debug("getImgSrc - img src from SF placement path is [" + result + "]");				
			}
			else
			{
				String wrapperCIMOId = imageForm.getContentItem();
				if (wrapperCIMOId != null)
				{
					log.debug("getImgSrc - about to getWrappedFilePath with getContentItem [" + wrapperCIMOId + "]");
					result = getWrappedFilePath(wrapperCIMOId);
					log.debug("getImgSrc - img src is from wrapped SF is [" + result + "]");					
				}
				else
				{
					log.debug("getImgSrc - imageForm indicates source type is CI but getContentItem returns null.");					
				}
			}
		}
		
		return result;
	}




  /**
   * Strips an outer <p> wrapper from the link text and gets the href from the subclass, then
   * decides whether prefixes apply and prepends the prefix value. It writes either a plain anchor
   * or one whose onClick opens a popup and returns false, and finally puts the <p> wrapper back.
   */
  public String buildLinkTag(InlineLinkForm linkForm) throws ApplicationException
  {
    String sHref = ""; 
    StringBuffer sOnClick = new StringBuffer();
    StringBuffer sLink = new StringBuffer();
    String sLinkText = "";
    String sPrefixPattern = "";
    boolean bParaTags = false; 
  
    // extract the paragraph tags from the link text, if we have them
    sLinkText = linkForm.getLinkText();
    Matcher match = paragraphPattern.matcher(sLinkText);
    if(match.find())
    {
      sLinkText = match.group(1);
      bParaTags = true;
    }
    
    // Saved so that the override forced for a wrapped static file lasts only for the applyPrefixes
    // call below.
    boolean bPrefixOverride = isApplyPrefixOverride();
    sHref = buildHref(linkForm);
		String wrapperCIVCMId = null;
		// A content item that wraps a file forces prefixing and supplies the id used in the prefix
		// attribute; otherwise that id stays null.
		if (isStaticFileWrapper(linkForm))
		{
			setApplyPrefixOverride(true);
			wrapperCIVCMId = linkForm.getContentItem();
		}


    // Add the management stage prefix, as an href and as a virtual object
    boolean bApplyPrefixes = applyPrefixes(linkForm.getLinkType());
    // Restored right after the decision, before getPrefixName or getPrefixValue can throw, so a
    // failure there leaves the caller's setting in place.
    setApplyPrefixOverride(bPrefixOverride);
    if (bApplyPrefixes)
    {
      String mgmtStagePrefix  = getPrefixName(linkForm.getLinkType());
      String mgmtStagePrefixValue  = conf.getPrefixValue(mgmtStagePrefix);
      log.debug("buildLinkTag - mgmtStagePrefix: " + mgmtStagePrefix + " - value: " + mgmtStagePrefixValue);
      if (mgmtStagePrefixValue != null)
      {      
        // For example, the prefix value "/mgmt" and the href "/docs/x.pdf" give
        // "/mgmt/docs/x.pdf", and a null value leaves the href as it is.
        sHref = mgmtStagePrefixValue + sHref;
      }
      
			sPrefixPattern = TagPrefixHelper.getPrefixAttribute(mgmtStagePrefix,
																													mgmtStagePrefixValue,
																													wrapperCIVCMId);

      log.debug("buildLinkTag - sHref: " + sHref + " - sPrefixPattern: " + sPrefixPattern);
    }
    
    if ( linkForm.getNewWindow() )
    {
      // Values are JavaScript-escaped first and the whole handler is HTML-escaped after. So the
      // href a'b becomes a\'b in the script and a\&#39;b in the attribute, which the browser
      // decodes back to a\'b.
      sOnClick.append("window.open('");
      sOnClick.append(escapeJsString(sHref));
      sOnClick.append("','popup', 'width=");
      sOnClick.append(escapeJsString(String.valueOf(linkForm.getWindowWidth())));
      sOnClick.append(",height=");
      sOnClick.append(escapeJsString(String.valueOf(linkForm.getWindowHeight())));
      sOnClick.append(",resizable=yes,scrollbars=yes'); return false;");

      sLink.append("<a href=\"");
      sLink.append(escapeHtmlAttribute(sHref));
      sLink.append("\" ");
      sLink.append(sPrefixPattern);
      sLink.append(" onClick=\"");
      sLink.append(escapeHtmlAttribute(sOnClick.toString()));
      sLink.append("\">");
      sLink.append(sLinkText);
      sLink.append("</a>");
      
    }
    else
    {
      sLink.append("<a href=\"");
      sLink.append(escapeHtmlAttribute(sHref));
      sLink.append("\" ");
      sLink.append(sPrefixPattern);
      sLink.append(">");
      sLink.append(sLinkText);
      sLink.append("</a>");
    }
    
    // Re-wrap the paragraph tags 
    if(bParaTags)
    {
      // Wraps the whole anchor, so the link text "<p>Go</p>" yields "<p><a ...>Go</a></p>".
      sLink.insert(0, "<p>");
      sLink.append("</p>");
    }
    
    log.debug("buildLinkTag - sLink: " + sLink.toString());
    
    return sLink.toString();
  }

  
  /**
   * True only when the form's content item resolves to a non-blank wrapped file path; a missing id
   * or a failed lookup gives "" and so false.
   */
  private boolean isStaticFileWrapper(InlineLinkForm linkForm)
  {
  	boolean result = false;
  	if (linkForm != null)
  	{
  		String path = getWrappedFilePath(linkForm.getContentItem());
  		result = ((path != null) && (!path.trim().equalsIgnoreCase("")));
  	}
  	return result;
  }


	/**
	 * linkType is passed in in case sub-classes need
	 * to verify specific link types.
	 */
  protected boolean applyPrefixes(String linkType)
  {
  	// The override wins; otherwise only the exact, case-sensitive type "Static File" gets
  	// prefixes.
  	boolean result = isApplyPrefixOverride();
  	if (!result && (linkType != null))
  	{
  		result = linkType.equals("Static File");
  	}
    return result;
  }

  
	/**
	 * The link type is passed in in case sub-classes need to key off it
	 */
  protected String getPrefixName(String linkType) throws ApplicationException
  {
    log.debug("getPrefixName - linkType: " + linkType);
    // Every link type maps to the static-file prefix name here, and a missing config key throws.
    return conf.getStaticFilePrefix();
  }
	
  
  protected abstract String buildHref(InlineLinkForm linkForm);

  /**
   * Replaces the five HTML-special characters with entities so that a value cannot end the
   * double-quoted attribute. null is returned as null, which StringBuffer.append writes as "null".
   */
  private static String escapeHtmlAttribute(String value)
  {
    if (value == null)
    {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Escapes backslashes, both kinds of quote and line breaks so that a value stays inside a
   * single-quoted JavaScript literal; for example, C:\x' becomes C:\\x\'.
   */
  private static String escapeJsString(String value)
  {
    if (value == null)
    {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  
  /**
   * Returns "" for a null or empty id, for an object that is not a ContentInstance, and when
   * retrieval throws; the exception is logged, not rethrown.
   */
  public String getWrappedFilePath(String vcmId)
  {
    String path = "";
    
    try {
      
      if( vcmId != null && !vcmId.equalsIgnoreCase("")) {
        
        ManagedObjectVCMRef moVcmRef = new ManagedObjectVCMRef(vcmId);
        ManagedObject mo = moVcmRef.retrieveManagedObject();
        if( mo instanceof ContentInstance ) {
          ContentInstance ci = (ContentInstance) mo;
          path = getWrappedFilePath( ci );
        } else {
          log.debug("getWrappedPath: Not a ContentInstance vcmId=" + vcmId);
        }
      }
      
    } catch( Exception e ) {
      MsgObject mo = CustomerMsg.getMsgObject("getWrappedPath: Exception occured getting object for vcmId=" + vcmId );
      log.error(mo,e);
      
    }
    
    return path;
  }
  
  /**
   * Config entries have the form "type.attribute". Only the part after the dot is read from the
   * instance, and the type part appears only in logs. The first entry whose attribute exists ends
   * the search even when its value is blank, and in that case "" is returned.
   */
  public String getWrappedFilePath(ContentInstance contentInstance)
  {
    String path = "";
    
    String[] attribArray = conf.getWrappedFileAttribs();
    if( attribArray != null ) {
      for(int i=0; i<attribArray.length; i++ ) {
        
        // Splits on a literal dot, so "w.path" gives two parts, while "a.b.c" or "path" is logged
        // and skipped.
        String[] attribBits = attribArray[i].split("\\.");
        
        if( attribBits.length == 2 ) {
          
          String ctName = attribBits[0];
          String attribName = attribBits[1];
          
          try {
            
            AttributeData ad = contentInstance.getAttribute(attribName);
            if( ad != null ) {
              // A value that is not a String throws ClassCastException, which the catch below logs
              // before the next entry is tried.
              String value = (String) ad.getValue();
              if(value != null && value.trim().length() > 0 ) {
                path = value;
              }
              log.debug("getWrappedPath: Found " + ctName + "." + attribName +", value=" + value);
              return path;
              
            } else {
              log.debug("getWrappedPath: Not Found " + ctName + "." + attribName );
            }
          } catch( Exception e ) {
            MsgObject mo = CustomerMsg.getMsgObject("getWrappedPath: Exception occured getting attribute");
            log.error(mo,e);
          }
        } else {
          log.debug("getWrappedPath: Imporperly formated wrappedFileAttrib, array length=" + attribBits.length);
        }
      }
    }
    
    return path;
  }


}
