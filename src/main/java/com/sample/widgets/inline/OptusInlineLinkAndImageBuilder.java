package com.sample.widgets.inline;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.struts.InlineImageForm;
import com.garderen.widgets.inline.struts.InlineLinkForm;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

import java.util.Hashtable;

/**
 * Extends the CPS builder to render image maps and Flash movies instead of a plain image tag. Any
 * other content falls through to the parent's output.
 */
public class OptusInlineLinkAndImageBuilder extends CPSInlineLinkAndImageBuilder {

    private static final ContextLogger log = ContextLogger.getLogger(OptusInlineLinkAndImageBuilder.class);

    public static final String OPTUS_IMAGE_MAP_CT_NAME = "optusImageMap";
    private static final String OPTUS_IMAGE_MAP_COORD_RELATION = "V7SYSTEM-OPTUSIMAPCOORD";
    private static final String OPTUS_IMAGE_MAP_COORD_XML_ATTR = "optusIMapCoManLink";
    private static final String OPTUS_IMAGE_MAP_COORD_SHAPE_ATTR = "optusIMapCoShape";
    private static final String OPTUS_IMAGE_MAP_COORD_COORDS_BASE = "optusIMapCoCo";
    private static final String OPTUS_IMAGE_MAP_COORD_ALT_ATTR = "optusIMapCoAltText";

    public static final String OPTUS_IMAGE_CT_NAME = "optusImage";
    public static final String OPTUS_FILE_CT_NAME = "optusFile";
    public static final String OPTUS_IMAGE_HEIGHT_ATTR = "optusImageHeight";
    public static final String OPTUS_IMAGE_WIDTH_ATTR = "optusImageWidth";
    public static final String OPTUS_IMAGE_STATIC_FILE_PATH_ATTR = "optusImageFileUpload";

    // active content specific defaults
    private static final String FLASH_DEFAULT_CLASSID = "clsid:D27CDB6E-AE6D-11cf-96B8-444553540000";
    private static final String FLASH_DEFAULT_CODEBASE = "http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=5,0,30,0";
    private static final String FLASH_PARAM_DEFAULT_QUALITY = "high";
    private static final String FLASH_PARAM_DEFAULT_PLUGINSPAGE = "http://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash";
    
    // static file extensions that will be rendered inline
    private static final String[] FLASH_EXTS = { "swf" };
    
    public OptusInlineLinkAndImageBuilder() throws ApplicationException {
        
    }

    /**
     * Build html for image maps and flash movies, otherwise fall back to the default image tag.
     */
    public String buildImageTag(InlineImageForm imageForm) throws ApplicationException {
        // Stays empty when the form is null, so callers get an empty string rather than null.
        String result = "";
        
        if(imageForm != null) {
            // Sources of type IMG_TAG_SOURCE_TYPE_SF skip the wrapper lookup and always render as
            // a plain image.
            if(imageForm.getSourceType().equals(InlineImageForm.IMG_TAG_SOURCE_TYPE_SF)) {
                result = super.buildImageTag(imageForm);
            } else {
                // determine if there's a wrapper for the image
                String wrapperCIMOId = imageForm.getContentItem();
                ContentInstance ciWrapper = null;
                try {
                    // A ValidationException from the lookup is rethrown as an ApplicationException
                    // with the cause attached. A null result simply falls through to the default
                    // tag.
                    ciWrapper = getContentInstance(wrapperCIMOId);
                } catch(ValidationException e) {
                    MsgObject mo = CustomerMsg.getMsgObject("Unable to lookup static file wrapper content instance.");
                    throw ApplicationException.getOne(this, mo, e);
                }
                // The image map test runs before the Flash test, so an optusImageMap wrapper never
                // reaches the extension check.
                if(ciWrapper != null && isImageMap(ciWrapper)) {
                    result = buildImageMapTag(ciWrapper, imageForm);
                } else if(ciWrapper != null && isFlashMovie(ciWrapper)) {
                    result = buildActiveContentTag(ciWrapper, imageForm);
                } else {
                    result = super.buildImageTag(imageForm);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Build html tags for active content.
     * @param ciWrapper - CIMO wrapping a flash static file
     * @param imageForm - use to populate miscellaneous values such as alt
     * @return
     * @throws ApplicationException
     */
    private String buildActiveContentTag(ContentInstance ciWrapper, InlineImageForm imageForm) throws ApplicationException {
        // Writes an OBJECT element with PARAM children and a nested EMBED. Both carry the same
        // source URL, prefix pattern and dimensions. A null wrapper gives an empty string.
        String result = "";
        if(ciWrapper != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("<OBJECT classid=\"");
            sb.append(conf.getAltActiveContentPropertyValue("classid", FLASH_DEFAULT_CLASSID));
            sb.append("\" ");
            // TODO determine if image parameters should be updated
            sb.append(getDimensions(ciWrapper));
            sb.append(" codebase=\"");
            sb.append(conf.getAltActiveContentPropertyValue("codebase", FLASH_DEFAULT_CODEBASE));
            // TODO uses placeholder value for ID. Should be configurable
            sb.append("\" ID=\"notices_help\"");
            sb.append(">");
            
            String flashSrc = (String)ciWrapper.getAttributeValue(OPTUS_IMAGE_STATIC_FILE_PATH_ATTR);

            // check for tag prefixing
            String sPrefixPattern = "";
            String mgmtStagePrefix = getPrefixName("Static File"); // flash uses the static file prefix
            String mgmtStagePrefixValue = conf.getPrefixValue(mgmtStagePrefix);
            log.debug("buildActiveContentTag - mgmtStagePrefix: " +mgmtStagePrefix + " - value: " +mgmtStagePrefixValue);
            if(mgmtStagePrefixValue != null) {
                // The prefix is prepended before URL encoding, so characters in the prefix value
                // are encoded as well.
                flashSrc = mgmtStagePrefixValue + flashSrc;
            }
            // The wrapper's management id goes into the prefix attribute.
            // OptusInlineLinkAndImageParser later reads this attribute back to strip the prefix
            // from the value and recover the id.
            sPrefixPattern = TagPrefixHelper.getPrefixAttribute(mgmtStagePrefix, mgmtStagePrefixValue, ciWrapper.getContentManagementId().getId());
            flashSrc = encodeUrlChars(flashSrc);
            log.debug("buildActiveContentTag - flashSrc: " +flashSrc + " - sPrefixPattern: " +sPrefixPattern);

            // Only the movie PARAM carries the prefix. Its name="movie" and value="..." pair is
            // what the parser's paramPattern matches, with the prefix landing in group 1.
            sb.append(renderParamTag("movie", flashSrc, sPrefixPattern));
            sb.append(renderParamTag("quality", conf.getAltActiveContentPropertyValue("quality", FLASH_PARAM_DEFAULT_QUALITY)));
            // TODO should bgcolor be configurable?
            sb.append(renderParamTag("bgcolor", "#FFFFFF"));
            sb.append("<EMBED ");
            // TODO - spec'ed to have tag prefix added. This should be part of the param tag.
            // need to determine the correct way to add a prapfix to a param tag inside another tag.
            sb.append(sPrefixPattern);
            sb.append(" src=\"");
            sb.append(flashSrc);
            sb.append("\" quality=");
            sb.append(conf.getAltActiveContentPropertyValue("quality", FLASH_PARAM_DEFAULT_QUALITY));
            sb.append(" bgcolor=#FFFFFF TYPE=\"application/x-shockwave-flash\" PLUGINSPAGE=\"");
            sb.append(conf.getAltActiveContentPropertyValue("pluginspace", FLASH_PARAM_DEFAULT_PLUGINSPAGE));
            sb.append("\" ");
            sb.append(getDimensions(ciWrapper));
            sb.append("></EMBED>");
            sb.append("</OBJECT>");
            
            result = sb.toString();
        }
        return result;
    }

    /**
     * Returns the WIDTH and HEIGHT tag parameters for image wrappers, or an empty string
     * for other content types.
     * @param ciWrapper - Wrapper CIMO containing the dimetions as attributes
     * @return
     * @throws ApplicationException 
     */
    private Object getDimensions(ContentInstance ciWrapper) throws ApplicationException {
        // Only optusImage wrappers get dimensions, matched ignoring case. A null attribute value
        // is written as the text null. Example output: WIDTH="200" HEIGHT="100".
        String result = "";
        if(ciWrapper != null) {
            StringBuffer sb = new StringBuffer("");
            ContentType ct = (ContentType)ciWrapper.getObjectType();
            String ctXmlName = ct.getData().getName();
            if(OPTUS_IMAGE_CT_NAME.equalsIgnoreCase(ctXmlName)) {
                sb.append(" WIDTH=\"");
                sb.append(ciWrapper.getAttributeValue(OPTUS_IMAGE_WIDTH_ATTR));
                sb.append("\" HEIGHT=\"");
                sb.append(ciWrapper.getAttributeValue(OPTUS_IMAGE_HEIGHT_ATTR));
                sb.append("\" ");
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Render the given name and value with no prefixes.
     * @param name
     * @param value
     * @return
     */
    private String renderParamTag(String name, String value) {
        return renderParamTag(name, value, null);
    }
    
    /**
     * Render the given name and value. Append the prefixes after the 'PARAM' tag.
     * @param name
     * @param value
     * @param prefixPattern
     * @return
     */
    private String renderParamTag(String name, String value, String prefixPattern) {
        // A null name gives an empty string. The value is written as given, with no escaping.
        String result = "";
        if(name != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("<PARAM ");
            // TODO this should be a standard PARAM prefix, but need to expirament
            if(prefixPattern != null) {
                sb.append(prefixPattern);
            }
            sb.append(" NAME=\"");
            sb.append(name);
            sb.append("\" VALUE=\"");
            sb.append(value);
            sb.append("\"/> ");
            
            result = sb.toString();
        }
        return result;
    }

    /**
     * Build the image tag together with its map tag for the given ImageMap CI.
     * @param ciImageMap
     * @param imageForm
     * @return
     * @throws ApplicationException
     */
    private String buildImageMapTag(ContentInstance ciImageMap, InlineImageForm imageForm) throws ApplicationException  {
        String result = "";
        if(ciImageMap != null && imageForm != null) {
            StringBuffer sb = new StringBuffer();
            // The usemap value and the map name both come from the same management id. For
            // example, id abc gives usemap="#abc" and <map name="abc">. Changing one without the
            // other unlinks the map.
            String ciVCMId = ciImageMap.getContentManagementId().getId();
            Hashtable extraAttrs = new Hashtable();
            extraAttrs.put("usemap", "#"+ciVCMId);
            // TODO- prefixing for static images attached to image maps should be added in here
            sb.append(super.buildImageTag(imageForm, extraAttrs));
            // The map element follows the image tag as a sibling, not inside it.
            sb.append(" ");
            sb.append(buildMapTag(ciImageMap));
            result = sb.toString();
        }
        return result;
    }

    /**
     * Create the MAP tag for the given ImageMap CI.
     * @param ciImageMap
     * @return
     * @throws ApplicationException
     */
    private String buildMapTag(ContentInstance ciImageMap) throws ApplicationException {
        StringBuffer sb = new StringBuffer();
        
        if(ciImageMap != null) {
            String mapId = ciImageMap.getContentManagementId().getId();
            sb.append("<map id=\"");
            sb.append(mapId);
            sb.append("\" name=\"");
            sb.append(mapId);
            sb.append("\">");
            sb.append(buildAreaTags(ciImageMap));
            sb.append("</map>");
     }
        
        return sb.toString();
    }

    /**
     * Create the area tags for all coordinates associated with the given ImageMap ContentInstance object.
     * @param ciImageMap
     * @return
     * @throws ApplicationException
     */
    private String buildAreaTags(ContentInstance ciImageMap) throws ApplicationException {
        String result = "";
        if(ciImageMap != null) {
            // Each related coordinate record becomes one area tag, in relation order. A null
            // relation array gives an empty map body.
            AttributedObject[] coords = ciImageMap.getRelations(OPTUS_IMAGE_MAP_COORD_RELATION);
            if(coords != null) {
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < coords.length; i++) {
                    AttributedObject coord = coords[i];
                    sb.append(buildAreaTag(coord));
                }
                result = sb.toString();
            }
        }
        return result;
    }

    /**
     * Return the area tag for the given image map coordinate AO. 
     * The format of the area tag is:<br/>
     * <pre>
     * <area shape="rect" coords="x1,y1,x2,y2" href="url" />
     * </pre>
     * 
     * 
     * @param area
     * @return
     * @throws ApplicationException 
     */
    private String buildAreaTag(AttributedObject area) throws ApplicationException {
        // get the link data and build out the href appropriately
        String sHref = "";
        StringBuffer areaTag = new StringBuffer();
        
        // check for tag prefixing
        String sPrefixPattern = "";
        
        // calculated onclick event handler
        StringBuffer sOnClick = new StringBuffer();
        
        InlineLinkForm linkForm = new InlineLinkForm();
        // The link XML stored on the coordinate is loaded into a fresh form so that the standard
        // href building can be reused.
        XmlLinkHelper.preloadForm(linkForm, (String)area.getAttributeValue(OPTUS_IMAGE_MAP_COORD_XML_ATTR));
        boolean bPrefixOverride = isApplyPrefixOverride();
        sHref = buildHref(linkForm);
        // Only link types allowed by applyPrefixes get a prefix. Otherwise sPrefixPattern stays
        // empty and the area has no prefix attribute.
        boolean bApplyPrefixes = applyPrefixes(linkForm.getLinkType());
        // a wrapper area's override must not carry over to the next area
        setApplyPrefixOverride(bPrefixOverride);
        if(bApplyPrefixes) {
        	String mgmtStagePrefix = getPrefixName(linkForm.getLinkType());
        	String mgmtStagePrefixValue = conf.getPrefixValue(mgmtStagePrefix);
        	log.debug("buildAreaTag - mgmtStagePrefix: " +mgmtStagePrefix + " - value: " +mgmtStagePrefixValue);
        	if(mgmtStagePrefixValue != null) {
        		sHref = mgmtStagePrefixValue + sHref;
        	}
        	// Unlike the Flash case, no management id is passed here.
        	sPrefixPattern = TagPrefixHelper.getPrefixAttribute(mgmtStagePrefix, mgmtStagePrefixValue);
        	log.debug("buildAreaTag - sHref: " +sHref + " - sPrefixPattern: " +sPrefixPattern);
        }
        // Encoding follows prefixing, the same order used for the Flash source.
        sHref = encodeUrlChars(sHref);
        
        areaTag.append("<area ");
        areaTag.append(sPrefixPattern);
        areaTag.append(" shape=\"");
        // Shape and alt are HTML-escaped. A null attribute passes through escapeHtml as null and
        // is written as the text null.
        areaTag.append(escapeHtml((String)area.getAttributeValue(OPTUS_IMAGE_MAP_COORD_SHAPE_ATTR)));
        areaTag.append("\" ");
        // get coordinates
        areaTag.append("coords=\"" + getCoords(area));
        areaTag.append("\" alt=\"");
        areaTag.append(escapeHtml((String)area.getAttributeValue(OPTUS_IMAGE_MAP_COORD_ALT_ATTR)));
        areaTag.append("\" ");

        // check for new popup window
        // TODO shared code dup, needs refactor
        if(linkForm.getNewWindow()) {
        	// Each Java "\\'" emits a backslash before a single quote. Example output:
        	// window.open(\'url\',\'popup\', \'width=400,height=300\'); return false;. The href
        	// was already encoded, so any quote in it appears as %27.
        	sOnClick.append("window.open(\\'");
        	sOnClick.append(sHref);
        	sOnClick.append("\\',\\'popup\\', \\'width=");
        	sOnClick.append(linkForm.getWindowWidth());
        	sOnClick.append(",height=");
        	sOnClick.append(linkForm.getWindowHeight());
        	sOnClick.append("\\'); return false;");
        	areaTag.append(" onClick=\"");
        	areaTag.append(sOnClick);
        	areaTag.append("\"");
        }

        // The href is always written, even when onClick is present. The handler returns false to
        // suppress navigation.
        areaTag.append(" href=\"");
        areaTag.append(sHref);
        areaTag.append("\"");
        areaTag.append("/>");
        
        log.debug("buildAreaTag - areaTag: " +areaTag.toString());
        
        return areaTag.toString();
    }
    
    /**
     * Replaces the five HTML-special characters for use inside attribute values, and null stays
     * null. Example: a"b<c becomes a&quot;b&lt;c.
     */
    private static String escapeHtml(String value) {
        if(value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for(int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch(c) {
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Percent-encodes only quote, apostrophe, angle brackets and backslash. Spaces, ampersands and
     * existing % signs are unchanged. Example: it's<a> becomes it%27s%3Ca%3E.
     */
    private static String encodeUrlChars(String value) {
        if(value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for(int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch(c) {
                case '"': sb.append("%22"); break;
                case '\'': sb.append("%27"); break;
                case '<': sb.append("%3C"); break;
                case '>': sb.append("%3E"); break;
                case '\\': sb.append("%5C"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads optusIMapCoCo1 to optusIMapCoCo4 in order and joins the present values with commas.
     * Missing values are skipped, so 10, 20, none, 40 gives "10,20,40". No values gives an empty
     * string.
     */
    private String getCoords(AttributedObject area) throws ApplicationException {
        StringBuffer sb = new StringBuffer();
        
        // this could be done in a loop.
        String coord1 = getCoord("1", area);
        if(coord1 != null) {
            sb.append(coord1);
        }
        String coord2 = getCoord("2", area);
        if(coord2 != null) {
            // insert comma
            if(sb.length() > 0) {
                sb.append(",");
            }
            sb.append(coord2);
        }
        String coord3 = getCoord("3", area);
        if(coord3 != null) {
            // insert comma
            if(sb.length() > 0) {
                sb.append(",");
            }
            sb.append(coord3);
        }
        String coord4 = getCoord("4", area);
        if(coord4 != null) {
            // insert comma
            if(sb.length() > 0) {
                sb.append(",");
            }
            sb.append(coord4);
        }
        
        return sb.toString();
    }
    
    private String getCoord(String coordNumber, AttributedObject area) throws ApplicationException {
        String strVal = null;
        if(coordNumber != null && area != null) {
            // Coordinate attributes must hold Integer values, or this cast throws
            // ClassCastException.
            Integer val = (Integer)area.getAttributeValue(OPTUS_IMAGE_MAP_COORD_COORDS_BASE+coordNumber);
            if(val != null) {
                strVal = val.toString(); 
            }
        }
        return strVal;
    }
    /**
     * Check if this content instance is for a an image map content type.
     * @param ciWrapper
     * @return
     * @throws ApplicationException
     */
    private boolean isImageMap(ContentInstance ciWrapper) throws ApplicationException {
        boolean isIM = false;
        if(ciWrapper != null) {
            ContentType ct = (ContentType)ciWrapper.getObjectType();
            if(ct != null) {
                String ctXmlName = ct.getData().getName();
                // This is an exact, case-sensitive match on the content type name.
                isIM = OPTUS_IMAGE_MAP_CT_NAME.equals(ctXmlName);
            }
        }
        return isIM;
    }

    /**
     * Check if this content instance wraps a flash movie static file.
     * @param ciWrapper
     * @return
     * @throws ApplicationException
     */
    private boolean isFlashMovie(ContentInstance ciWrapper) throws ApplicationException {
        boolean isFlash = false;
        if(ciWrapper != null) {
            ContentType ct = (ContentType)ciWrapper.getObjectType();
            if(ct != null) {
                String ctXmlName = ct.getData().getName();
                // Both optusImage and optusFile wrappers qualify. The decision rests only on the
                // extension of the static file path.
                if(OPTUS_IMAGE_CT_NAME.equals(ctXmlName) || OPTUS_FILE_CT_NAME.equals(ctXmlName)) {
                    // lets the file extension for the associated static file
                    String ext = getStaticFileExtension((String)ciWrapper.getAttributeValue(OPTUS_IMAGE_STATIC_FILE_PATH_ATTR));
                    if(ext != null) {
                        for(int i = 0; i < FLASH_EXTS.length; i++) {
                            String flashExt = FLASH_EXTS[i];
                            // The comparison ignores case, so MOVIE.SWF counts as Flash.
                            if(ext.equalsIgnoreCase(flashExt)) {
                                isFlash = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isFlash;
    }

    /**
     * Get th static file extension as a string.<br/>
     * null = no extension
     * @param filePath
     * @return
     */
    private String getStaticFileExtension(String filePath) {
        String result = null;
        if(filePath != null) {
            // Takes the text after the last dot. "a/movie.swf" gives "swf" and "file." gives "". A
            // dot only in a directory, as in "v1.2/movie", gives "2/movie".
            int dotIndex = filePath.lastIndexOf('.');
            if(dotIndex > -1) {
                result = filePath.substring(dotIndex+1);
            }
        }
        return result;
    }
    
    /**
     * Lookup the CI for the given CI CMID.
     * @param VCMId
     * @return
     * @throws ApplicationException
     */
    public static ContentInstance getContentInstance(String VCMId) throws ApplicationException, ValidationException {
    // The id is wrapped as a management reference, and the lookup result is cast to
    // ContentInstance.
    ManagedObjectVCMRef vref = new ManagedObjectVCMRef(VCMId);
    return (ContentInstance)ContentInstance.findByContentManagementId(vref);
   }
}
