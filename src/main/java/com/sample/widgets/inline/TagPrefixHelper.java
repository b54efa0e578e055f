/*
 * Rewrites URL prefixes inside HTML so that inline links, images, embeds, params and image-map
 * areas point at the prefix values configured for the current environment. It also reads back the
 * id="name~value~id" marker that records which prefix a tag carries. localiseInlineTagsForStage
 * takes prefix names and new values from InlineLinkAndImageConfig and passes the text through the
 * tag-specific update methods in a fixed order. Each of those builds a regex and hands it to
 * updateTags, which collects the distinct old prefix values from one capture group and has
 * updateAttribute replace each one throughout the whole text. getPrefixAttribute writes the
 * marker, and stripPrefix, findVCMId and findAltText parse it.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.util.StringUtility;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.HTMLEncoder;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.InlineTagMsg;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagPrefixHelper
{

    /**
     * Matches a double-quoted id with three tilde-separated parts; findVCMId reads group 3, which
     * ends at the first closing quote after the second tilde.
     */
    static Pattern vcmIdPattern = Pattern.compile("id=\"(.*?)~(.*?)~(.*?)\"", Pattern.CASE_INSENSITIVE);
    // attrib="value"
    static Pattern altTextPattern = Pattern.compile("alt=\"(.*?)\"", Pattern.CASE_INSENSITIVE);
    /**
     * Single-quoted fallback for alt text, tried only when the double-quoted form yields nothing.
     */
    static Pattern altTextPattern2 = Pattern.compile("alt='(.*?)'", Pattern.CASE_INSENSITIVE);
    static Pattern attributePattern = Pattern.compile("id=[\"]??(.*?)~(.*?)~(.*?)[\"]??", Pattern.CASE_INSENSITIVE);

    
    /**
     * Fixed embed pattern for the image prefix, exercised only by main.
     */
    static Pattern testPattern =  Pattern.compile("<embed.*?id=\"ImageFileURLPrefix~" + "(.*?)" + "\".*?src=\"(.*?)\"(.*?)>", Pattern.CASE_INSENSITIVE);
   
    /**
     * Operation codes for updateAttribute: STRIP removes the old prefix value, LOCALISE replaces
     * it with the new one.
     */
    private final static int STRIP_PREFIX_VALUE = 1;
    private final static int LOCALISE_PREFIX_VALUE = 2;
    private final static String NO_PREFIX_VALUE = "/";


    public TagPrefixHelper()
    {
        
        
    }

    
   /**
    * Null or empty text is returned as given. Otherwise the static-file prefix is applied to
    * anchors and images, then the image prefix to anchors, images, embeds and params, then the
    * static-file prefix to map areas, each step working on the previous step's output. Creating
    * the config can throw ApplicationException.
    */
   public static String localiseInlineTagsForStage(String text) throws ApplicationException
   {
        String result = text;
         
        if ((text != null) && (!text.equals(""))) {
            
            InlineLinkAndImageConfig conf = new InlineLinkAndImageConfig();
        
            if (conf != null) {
                log.debug ("localiseInlineTagsForStage: length of incoming text is [" + text.length() + "]");
                String staticFileUrlPrefixName = conf.getStaticFilePrefix();
                String newStaticFileUrlPrefixValue = conf.getStaticFilePrefixValue(); 
                String imageUrlPrefixName = conf.getImagePrefix();
                String newImageUrlPrefixValue = conf.getImagePrefixValue();
                
                log.debug ("About to call updateAnchorAndImageTags: prefixName [" + staticFileUrlPrefixName + "] prefixValue [" + newStaticFileUrlPrefixValue + "]"); 
                // The vgnextmgmtpath pattern ignores the prefix name, so when such tags are
                // present this call and the next both rewrite the management path: this one
                // inserts the static-file value, and the next replaces that with the image value
                // when the two differ and the first is not "/".
                result = TagPrefixHelper.updateAnchorAndImageTags(result, staticFileUrlPrefixName, newStaticFileUrlPrefixValue);
                log.debug ("About to call updateAnchorAndImageTags: prefixName [" + imageUrlPrefixName + "] prefixValue [" + newImageUrlPrefixValue + "]"); 
                result = TagPrefixHelper.updateAnchorAndImageTags(result, imageUrlPrefixName, newImageUrlPrefixValue);
                log.debug ("About to call updateActiveContentTags: prefixName [" + imageUrlPrefixName + "] prefixValue [" + newImageUrlPrefixValue + "]");
                result = TagPrefixHelper.updateActiveContentTags(result, imageUrlPrefixName, newImageUrlPrefixValue);
                log.debug ("About to call updateActiveContentTagsParam: prefixName [" + imageUrlPrefixName + "] prefixValue [" + newImageUrlPrefixValue + "]");
                result = TagPrefixHelper.updateActiveContentTagsParam(result, imageUrlPrefixName, newImageUrlPrefixValue);
                log.debug ("About to call updateMapAreaTags: prefixName [" + staticFileUrlPrefixName + "] prefixValue [" + newStaticFileUrlPrefixValue + "]");
                result = TagPrefixHelper.updateMapAreaTags(result, staticFileUrlPrefixName, newStaticFileUrlPrefixValue);
                
            }
            else
            {
                MsgObject mo = InlineTagMsg.getMsgObject ("25");
                TagPrefixHelper.log.error (mo);
            }
        }
        else
        {
            log.debug("Text is null or empty, no localisation required");
        }
        
        return result;
   } 

   /**
    * Returns the third tilde part of the first double-quoted id attribute, or null when the input
    * is null, has no such attribute, or that part is blank.
    */
   public String findVCMId(String prefixAttributeAndValue)
   {
       String result = null;
       
       if (prefixAttributeAndValue != null) {
           Matcher match = vcmIdPattern.matcher(prefixAttributeAndValue);
           if (match.find()) {
               //debug code
               int numGroups = match.groupCount();
                
               for (int i = 1; i <= numGroups; i++) {
                   log.debug ("findVCMId - group[" + i + "]: " + match.group(i));    
               }   
               if (match.groupCount() >= 3) {
                   String vcmId = match.group(3);
                   if ((vcmId != null) && !(vcmId.trim().equalsIgnoreCase(""))) { 
                       result = vcmId;
                   }
               }
           }
       }
       
       return result;
   }


   /**
    * A blank alt value counts as absent, so a blank double-quoted value falls through to the
    * single-quoted search; null input or no non-blank value gives null.
    */
   public String findAltText(String prefixAttributeAndValue)
   {
       String result = null;
       
       if (prefixAttributeAndValue != null) {
           Matcher match = altTextPattern.matcher(prefixAttributeAndValue);
           result = doFindAltText (match);
           if (result == null)
           {
               // no result found with double quotes, try single quotes
               match = altTextPattern2.matcher(prefixAttributeAndValue);
               result = doFindAltText (match);
           }
       }
       
       return result;
       
   }
   
   /**
    * Uses only the matcher's first match, so a blank value there returns null even if a later alt
    * attribute has text.
    */
   private String doFindAltText(Matcher match)
   {
       if (match.find()) {
           //debug code
           int numGroups = match.groupCount();
            
           for (int i = 1; i <= numGroups; i++) {
               log.debug ("findAltText - group[" + i + "]: " + match.group(i));    
           }   
           if (match.groupCount() >= 1) {
               String altText = match.group(1);
               if (altText != null && !(altText.trim().equalsIgnoreCase(""))) { 
                   return altText;
               }
           }
       }
       return null;
   }
    /**
     * This handles 'embed' tags, such as those used for swf files.
     * The url prefix is taken from the id attribute of the embed tag.
     */
    private static String updateActiveContentTags(String text, String urlPrefixName, String newUrlPrefixValue)
    {
        // The id marker must come before src within the embed tag; group 1 is the old prefix value
        // between the first and second tilde. The prefix name is inserted into the pattern as raw
        // regex text.
        String reString = "<embed.*?id=\"" + urlPrefixName + "~(.*?)~(.*?)\".*?src=\"(.*?)\"(.*?)>";

        return TagPrefixHelper.updateTags(reString, text, urlPrefixName, newUrlPrefixValue, 1); // group 1 is the prefix value
    }

    public static String updateActiveContentTagsParam(String text, String urlPrefixName, String newUrlPrefixValue)
    {
        // Same handling as embed, but for param tags whose URL sits in the value attribute.
        String reString = "<param.*?id=\"" + urlPrefixName + "~(.*?)~(.*?)\".*?value=\"(.*?)\"(.*?)>";
        
        return TagPrefixHelper.updateTags(reString, text, urlPrefixName, newUrlPrefixValue, 1); // group 1 is the prefix value
    }

    public static String updateMapAreaTags(String text, String urlPrefixName, String newUrlPrefixValue)
    {
        // Area tags with the id before href; href is captured as group 3, so the prefix value
        // stays at group 1.
        String reString = "<area.*?id=\"" + urlPrefixName + "~(.*?)~(.*?)\".*?(href)=\"(.*?)\"(.*?)>";

        return TagPrefixHelper.updateTags(reString, text, urlPrefixName, newUrlPrefixValue, 1); // group 1 is the prefix value
    }


    /**
     * Updates the &lt;a&gt;tag from insertInline/insertHostedLink (href) tags
     * and &lt;img&gt;tags (src) from insertInline image files
     * @param text the input text
     * @param urlPrefixName the name of the prefix ('id')
     * @param newUrlPrefixValue the new value for the prefix ('http://something)
     * @returns the modified input text with inline tag values localised for the specified environment
     */
    private static String updateAnchorAndImageTags(String text, String urlPrefixName, String newUrlPrefixValue)
        
    {
        /* Example (VGNEXT):
         * <IMG SRC="C:/Vignette/CM-WEBSERVER/ets/templates/ova-viewimage-no-zoom.jsp/vgn_ext_templ_rewrite/countryimages/map_blank_sm.gif" vgnextmgmtpath="/Vignette/CM-WEBSERVER/ets/templates/ova-viewimage-no-zoom.jsp/vgn_ext_templ_rewrite"> 
        */
        
        /**
         * *********************************************************************************************
         * first check for vgnext tags, then the other tag formats
         * 
         * tag id: 1 - img|a; 2 - vgnextmgmtpath (eg /Vignette/CM-WEBSERVER/ets/templates/ova-viewimage-no-zoom.jsp/vgn_ext_templ_rewrite)
         * **********************************************************************************************
         */
        
        String result = null;
        // This pattern does not contain urlPrefixName, so these tags match whichever prefix is
        // being localised. Group 2 is everything between vgnextmgmtpath= and
        // /vgn_ext_templ_rewrite, without an opening quote.
        String reStringETL = "<(img|a).*?vgnextmgmtpath=\"?(.*?)/vgn_ext_templ_rewrite" + "(.*?)>"; 
        // This compile and find only test whether any vgnext tag exists, and updateTags compiles
        // the same pattern again. Only the first tag format found is processed, so id-marked tags
        // in text that also holds a vgnext tag are left unchanged by this call.
        Pattern p = Pattern.compile (reStringETL, Pattern.CASE_INSENSITIVE); 
        Matcher match = p.matcher(text);
        if (match.find())
        {
            // the ETL tags are present - process them
            result = TagPrefixHelper.updateTags(reStringETL, text, urlPrefixName, newUrlPrefixValue, 2); // 2 is the vgnextmgmtpath expression of the regex
        }
        else
        {
            /**
             * *********************************************************************************************
             * now check for the tag format with the id before the url
             * tag id: 1 - img|a; 2 - prefix value;
             * **********************************************************************************************
             */
            String reString1 = "<(img|a).*?id=\"" + urlPrefixName + "~(.*?)~(.*?)\".*?(src|href)=\"(.*?)\"(.*?)>";
            p = Pattern.compile(reString1, Pattern.CASE_INSENSITIVE);
            match = p.matcher(text);
            if (match.find())
            {
                // these insertInline tags are present - process them
                result = TagPrefixHelper.updateTags(reString1, text, urlPrefixName, newUrlPrefixValue, 2); // 2 is the prefix value expression of regex
            }
            else
            {
                /**
                 * *********************************************************************************************
                 * finally check for the tag format with the id after the url
                 * tag id: 1 - img|a; 3 - URL; 5 - prefix value
                 * **********************************************************************************************
                 */
                String reString2 = "<(img|a).*?(src|href)=\"(.*?)\"(.*?) id=\"" + urlPrefixName + "~(.*?)~(.*?)\".*?>";
                // Tried without a presence check, since updateTags returns the text unchanged when
                // nothing matches. The pattern needs a space before id; group 5 is the prefix
                // value, after the groups for tag, attribute name, URL and the text in between.
                result = TagPrefixHelper.updateTags(reString2, text, urlPrefixName, newUrlPrefixValue, 5); // 5 is the prefix value expression of regex
            }
        }
        return result;
    }

    
    /**
     * Updates the tag with the correct value
     * @param text the input text
     * @param urlPrefixName the name of the prefix ('id')
     * @param newUrlPrefixValue the new value for the prefix ('http://something)
     * @returns the modified input text with inline tag values localised for the specified environment
     */
    private static String updateTags(String reString, String text, String urlPrefixName, String newUrlPrefixValue, int currentUrlPrefixMatchGroup)
    {
        // Returns null only for null text. An empty prefix name, new value or regex logs a warning
        // and returns the text unchanged; a group index above the pattern's group count logs an
        // error and also returns the text unchanged.
        String result = null;
        
        if (text != null) {
            result = text;
            if ((urlPrefixName != null) && (!urlPrefixName.equals(""))) {
                
                if ((newUrlPrefixValue != null) && (!newUrlPrefixValue.equals(""))) {
                    
                    if ((reString != null) && (!reString.equals(""))) {
                        log.debug ("updateTags: re [" + reString + "]");
                        log.debug ("updateTags: text [" + result + "]");
                        
                        
                        Pattern p = Pattern.compile(reString, Pattern.CASE_INSENSITIVE);
                        // The matcher stays bound to the text as it was before any replacement, so
                        // later reassignments of result do not disturb the scan.
                        Matcher match = p.matcher(result);
             
                        if (match.find()) {
                            log.debug ("updateTags: at least one match for the re has been found.");
                         
                            int numGroups = match.groupCount();
                         
                            if (numGroups >= currentUrlPrefixMatchGroup) {
                                Set<String> doneValues = new HashSet<String>();
                                do {
                                String currentUrlPrefixValue = match.group(currentUrlPrefixMatchGroup);
                                // An empty captured value, as in id="name~~g", is skipped with a
                                // debug message.
                                if ((currentUrlPrefixValue != null) && (!currentUrlPrefixValue.equals(""))) {
                                    if (doneValues.add(currentUrlPrefixValue.toLowerCase())) {
                                    log.debug ("updateTags: about to update text with currentUrlPrefix Value [" + currentUrlPrefixValue + "]");
                                    result = TagPrefixHelper.updateAttribute(result, urlPrefixName, currentUrlPrefixValue, newUrlPrefixValue, LOCALISE_PREFIX_VALUE);
                                    }
                                }
                                else {
                                    log.debug ("updateTags: currentUrlPrefix is null or empty, no update will occur.");
                                }
                                } while (match.find());
                            }
                            else {
                                MsgObject mo = InlineTagMsg.getMsgObject ("29", new Integer(currentUrlPrefixMatchGroup), new Integer(numGroups));
                                TagPrefixHelper.log.error (mo);
                            }
                        } // end one match found for re
                        else {
                            log.debug ("updateTags: no matches for the re have been found.");
                        }
                    }
                    else {
                        MsgObject mo = InlineTagMsg.getMsgObject ("28");
                        TagPrefixHelper.log.warn (mo);                     
                    }
                }
                else {
                    MsgObject mo = InlineTagMsg.getMsgObject ("27");
                    TagPrefixHelper.log.warn (mo);                     
                }
            }
            else {
                MsgObject mo = InlineTagMsg.getMsgObject ("26");
                TagPrefixHelper.log.warn (mo);
            }
        }
        
        return result;
    }

    /**
     * Same as the three-argument form with no VCM id, which leaves the last tilde part empty.
     */
    public static String getPrefixAttribute (String prefixName, String prefixValue)
    {
        return TagPrefixHelper.getPrefixAttribute (prefixName, prefixValue, null);
    }

    /**
     * Generate prefix attribute string.
     * The format is: id="prefixName~prefixValue~vcmGuid" 
     * @param prefixName
     * @param prefixValue
     * @param VCMId
     */
    public static String getPrefixAttribute (String prefixName, String prefixValue, String VCMId)
    {
        // The leading and trailing spaces let the result be spliced between other attributes;
        // ("ImageFileURLPrefix", null, null) gives id="ImageFileURLPrefix~~" with a space on each
        // side.
        StringBuffer sb = new StringBuffer();
        sb.append( " id=\"");
        sb.append(prefixName);
        sb.append("~");
        if (prefixValue != null) {
            // The value is HTML-escaped before encoding; processAttribute reverses the escaping
            // with unescapeHTML when it reads the value back.
            String escapedPrefix = StringUtility.escapeHTML (prefixValue);
            sb.append(HTMLEncoder.encode(escapedPrefix));
        }
        sb.append("~");
        if (VCMId != null) {
            sb.append(VCMId);
        }
        sb.append ("\" ");
        
        return sb.toString();        
    }
    
    /**
     * Strips the prefix from the incoming href, uses the idAttribute-idValue pair 
     * @param href
     * @param prefixAttributeAndValue
     */
    public String stripPrefix(String href, String prefixAttributeAndValue)
    {
        log.debug ("stripPrefix - href: " + href + " - prefixAttributeAndValue: " + prefixAttributeAndValue);
        // Returns the href unchanged when the marker holds no id with two tildes.
        return processAttribute (href, prefixAttributeAndValue, STRIP_PREFIX_VALUE);
    }
    
    private String processAttribute(String href, String prefixAttributeAndValue, int op)
    {
        // When either argument is null, no id marker matches, or op is not STRIP, this copy of
        // href is the result.
        String result = (href != null) ? new String (href) : null;
        
        if ((prefixAttributeAndValue != null) && (href != null)) {
            Matcher match = attributePattern.matcher(prefixAttributeAndValue);
            if (match.find()) {
                //debug code
                int numGroups = match.groupCount();
 
                for (int i = 1; i <= numGroups; i++) {
                    log.debug ("processAttribute - group[" + i + "]: " + match.group(i));    
                }
                String urlPrefixName = match.group(1);
                String urlPrefixValue = match.group(2);
                if (urlPrefixValue != null) {
                    // Undoes the HTML escaping applied by getPrefixAttribute so the value can
                    // match the literal URL in the href.
                    urlPrefixValue = StringUtility.unescapeHTML(urlPrefixValue); 
                }
                log.debug ("processAttribute - urlPrefixName: " + urlPrefixName + " - urlPrefixValue: " + urlPrefixValue);
                if (op == STRIP_PREFIX_VALUE) {
                    result = updateAttribute(href, urlPrefixName, urlPrefixValue, null, STRIP_PREFIX_VALUE);
                }
            }
        }
        return result;
    }


    /**
     * strip the prefix from, or localise the href value with the new prefix value
     * @param href
     * @param urlPrefixName
     * @param urlPrefixValue
     * @param newUrlPrefixValue
     * @param op
     */
    private static String updateAttribute(String href, String urlPrefixName, String urlPrefixValue, String newUrlPrefixValue, int op)
    {
        // Returns null for an unknown op or when localising with a null old value; updateTags
        // never passes a null or empty old or new value. LOCALISE dereferences newUrlPrefixValue,
        // so it must not be null.
        String result = null;
        StringBuffer re = new StringBuffer();
        
        if (op == STRIP_PREFIX_VALUE) {
            if (urlPrefixValue != null) {
                log.debug ("updateAttribute - re (strip): " + re.toString());
                result = href.replaceAll("(?i)" + Pattern.quote(urlPrefixValue), ""); 
            }
            else {
                result = href;
            }
        }
        else if (op == LOCALISE_PREFIX_VALUE) {
            
            if (urlPrefixValue != null) {
                // Equal values need no replacement; the comparison is case-sensitive, so values
                // that differ only in case are still rewritten.
                if (!urlPrefixValue.equals(newUrlPrefixValue)) {
                    
                    String replace = "";
                    
                    if (!newUrlPrefixValue.equals (NO_PREFIX_VALUE)) {
                        replace = newUrlPrefixValue;
                    }
                
                    log.debug ("updateAttribute - re (localise) [" + re.toString() + "]");
                    
                    // quoteReplacement keeps any $ or \ in the new value literal instead of
                    // treating them as group references.
                    result = href.replaceAll("(?i)" + Pattern.quote(urlPrefixValue), Matcher.quoteReplacement(replace));
                    log.debug ("updateAttribute - completed");
                      
                } else {
                    log.debug ("updateAttribute - old and new prefix values are equal, nothing to do.");
                    result = href;
                }
            }
        }
        
        return result;
    }

    private static final ContextLogger log = ContextLogger.getLogger(TagPrefixHelper.class);
    
    
    
    /**
     * Prints the whole match and every group of testPattern over a sample body containing one
     * embed tag, or reports that nothing matched.
     */
    public static void main (String[] args)
    {
	    String testBody = "kdhfdskgh kdsjhg kdsjhg dksghkdjhkadsjhg ksdhg a</br>skdhfdskjhfdsf<p><EMBED id=\"ImageFileURLPrefix~http://assets.example\" SRC=\"http://assets.example/Shared/StaticFiles/ultra-mirage-ffm/ultra-mirage-ffm-assembly.swf\"swLiveConnect=\"FALSE\" WIDTH=\"450\" HEIGHT=\"300\" QUALITY=\"autohigh\" TYPE=\"application/x-shockwave-flash\" PLUGINSPAGE=\"http://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash\"></EMBED></p>shfkdshf kshf sdsdflskh sslkf skfhjsdf " ;
	    String reString = "m//i";
	    
	    Matcher match = TagPrefixHelper.testPattern.matcher(testBody);
	    if (match.find()) {
	        System.out.println ("0. re " + reString);
	        System.out.println ("1. matches found for ImageFileURLPrefix");
	    
	        int numGroups = match.groupCount();
	         
	        for (int i = 0; i <= numGroups; i++) {
	            System.out.println ("group [" + i + "] is [" + match.group(i) +"]");    
	        }
	     
	    }
	    else {
	        System.out.println ("1. No matches");
	    }
    }

}
