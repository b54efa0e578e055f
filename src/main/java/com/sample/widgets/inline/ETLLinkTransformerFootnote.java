/*
 * Rewrites "vgn_ext_templ_rewrite?<query>/vgn_ext_templ_rewrite" tokens in inline widget HTML into
 * real URLs and can also render numbered footnotes. transformLinks runs fixed passes in order: it
 * drops empty alt attributes and rebuilds the src of img tags, first those with alt and then those
 * without. It then turns footnote anchors into superscript references or removes them, rewrites
 * the remaining tokens as URLs, and may append a footnote list. Each token goes through
 * transformLink, which parses its query with getValues and resolves the URL through the repository
 * and LinkBuilder. footnoteList and footnoteMap are instance fields that are only ever added to,
 * so footnote numbers continue across calls on the same object.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.config.ConfigUtil;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.ext.templating.link.LinkSpec;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ETLLinkTransformerFootnote implements IInlineLinkTransformer {

    private boolean trackLink;

    private static final ContextLogger log = ContextLogger.getLogger(ETLLinkTransformerFootnote.class);

    /**
     * Matches only the exact layout img name="vgn_ext_templ_rewrite?..." src="..." with single
     * spaces and name right after img. Because of the lookbehind, the match starts at the space
     * after img. Group 2 is the token's query and group 3 the current src.
     */
    private static Pattern imageRecognizerPattern = Pattern.compile("((?<=img) name=\\\"vgn_ext_templ_rewrite\\?(.*?)/vgn_ext_templ_rewrite\\\" src=\\\"([^\\\"]*)\\\")");

    /**
     * Same layout with alt first: group 1 is the alt text, group 2 the query and group 3 the src.
     * Tags with other attribute orders are not touched by the image passes.
     */
    private static Pattern imageAltRecognizerPattern = Pattern.compile("(?<=img) alt=\\\"([^\\\"]*)\\\" name=\\\"vgn_ext_templ_rewrite\\?(.*?)/vgn_ext_templ_rewrite\\\" src=\\\"([^\\\"]*)\\\"");
    
    private static Pattern linkRecognizerPattern = Pattern.compile("vgn_ext_templ_rewrite\\?(.*?)/vgn_ext_templ_rewrite");

    /**
     * Finds the footnote marker anywhere in an anchor. Group 1 is what precedes it and group 2
     * what follows, up to the closing tag, so the marker can be moved to the front.
     */
    private static Pattern footnoteReplacePattern = Pattern.compile("<a(.*?) alt=\"XXXFOOTNOTEXXX\"(.*?)</a>");

    /**
     * Only anchors that begin with the marker and contain a rewrite token count as footnotes, and
     * group 2 is that token's query.
     */
    private static Pattern footnoteRecognizePattern = Pattern.compile("<a alt=\"XXXFOOTNOTEXXX\"(.*?)vgn_ext_templ_rewrite\\?(.*?)/vgn_ext_templ_rewrite(.*?)</a>");

    private static Pattern genericAnchorPattern = Pattern.compile("<a(.*?)</a>");


    /**
     * Prefix for static file URLs, set once by the static block. A configured "/" or a null value
     * becomes "", and any other value is trimmed.
     */
    static String staticPrefix;

    /**
     * Holds the vgnextoid of each footnote in order of first use, and index plus one is its
     * number. footnoteMap maps each oid to the content instance looked up for it.
     */
    private List footnoteList = new ArrayList();

    private Map footnoteMap = new HashMap();

    static {
        try {
            staticPrefix = ConfigUtil.getURLPathPrefix("static_file");

            if (staticPrefix == null) {
                staticPrefix = "";
            }
            staticPrefix = staticPrefix.trim().equals("/") ? "" : staticPrefix.trim();
        } catch (Throwable ex) {
            log.debug("ERROR in LinkTransformer " + ex.getMessage() + ex);
        }
    }

    public ETLLinkTransformerFootnote() {

        trackLink = false;
    }

    /**
     * Build a hashmap based on the string that is passed in with following format: <param1 name> = <param1value>[& |
     * &amp;]<param2 name> = <param2value>...
     */
    public static Map getValues(String input) {

        Map output = new HashMap();

        // Splits on "&amp;" or on a lone "&". For example, "vgnextoid=A&amp;vgnextfmt=B" gives
        // {vgnextoid=A, vgnextfmt=B}. Pieces that do not split into exactly two parts on "=", such
        // as "a=" or "a=b=c", are dropped. Empty input gives an empty map.
        String[] nameValues = input.split("&amp;|&(?!amp;)");

        for (int i = 0; i < nameValues.length; i++) {
            String[] nvp = nameValues[i].split("=");

            if (nvp.length == 2) {
                log.debug("Got " + nvp[0] + " == " + nvp[1]);
                output.put(nvp[0], nvp[1]);
            } else {
                log.debug("Could not parse name/value pair " + nameValues[i] + " from string " + input);
            }
        }
        return output;
    }

    public void setTrackLink(boolean tracking) {
        trackLink = tracking;
    }

    public boolean getTrackLink() {
        return trackLink;
    }

    public String transformLinks(String inlineWidgetData, RequestContext rc) throws ApplicationException {

        return transformLinks(inlineWidgetData, rc, true);
    }

    /**
     * With renderFootnotes true, footnote anchors become numbered references and the list is
     * appended. With false they are deleted.
     */
    public String transformLinks(String inlineWidgetData, RequestContext rc, boolean renderFootnotes) throws ApplicationException {

        String currentChannelId = getCurrentChannel(rc);

        // Turns <img alt="" name=... into <img name=..., so an image with an empty alt is
        // rewritten by the pass without alt.
        inlineWidgetData = inlineWidgetData.replaceAll(" ?alt=\"\"","");
        
        // FIRST HANDLE IMAGES...
        String output = doReplaceImage(inlineWidgetData, rc, currentChannelId, true);

        // images with missing alt-tag also needs to be replaced
        output = doReplaceImage(output, rc, currentChannelId, false);
        // END FIRST HANDLE IMAGES...

        // AND NOW FOOTNOTES
        output = doReplaceFootnote(output, rc, renderFootnotes);

        // AND FINALLY ALL OTHER LINKS
        output = doReplace(linkRecognizerPattern, output, rc, currentChannelId);
 
        // Each entry gets an anchor named 1, 2, and so on, which the superscript links from
        // doReplaceFootnote target with href="#n".
        StringBuffer sb = new StringBuffer(output);
        
        if(renderFootnotes){
		sb.append("<br>");
		sb.append("<hr>");
		for (int i = 0; i < footnoteList.size(); i++) {
		    sb.append("<br>");
		    int num = i + 1;
		    sb.append("<a name=\"").append(num).append("\">(").append(num).append(")").append("</a>\t");
		    // A footnote whose lookup returned null still gets its number but no text.
		    ContentInstance ci = (ContentInstance) footnoteMap.get(footnoteList.get(i));
		
		    if (ci != null) {
			sb.append(ci.getAttributeValue("footnote"));
		    }
		}
		sb.append("<br>");
        }

        return sb.toString();
    }

    
    
    private String doReplaceImage(String source, RequestContext rc, String currentChannelId, boolean supportAlt) throws ApplicationException {
        // The matcher scans source while replacements go into output, so later matches still see
        // the original text.
        Matcher matcher = supportAlt?imageAltRecognizerPattern.matcher(source):imageRecognizerPattern.matcher(source);
        String output = source;
        while (matcher.find()) {
            Map linkProperties = getValues(matcher.group(2));
            String replaceWith = transformLink(rc, linkProperties, currentChannelId);
            // transformLink returns "" for tokens it cannot resolve, which gives src="". A null
            // result leaves the matched text unchanged.
            if (replaceWith != null) {
        	// For example, ' name="vgn_ext_templ_rewrite?vgnextoid=X/vgn_ext_templ_rewrite"
        	// src="old.gif"' becomes ' src="<url>"', so the name attribute is dropped. The alt
        	// pass then adds alt="..." after src.
        	replaceWith = " src=\"" + replaceWith + "\"";
        	if(supportAlt){
        	    String altText = matcher.group(1);
        	    if(altText != null && altText.length() > 0){
        		replaceWith += " alt=\"" + altText + "\"";
        	    }
        	}
                // \Q...\E makes the matched text literal, and the next line escapes backslashes
                // and $ so that replaceAll inserts the URL as written. Every identical occurrence
                // is replaced in one call.
                String src = "\\Q" + matcher.group() + "\\E";
                String target = replaceWith.replaceAll("\\\\", "\\\\\\\\").replaceAll("\\$", "\\\\\\$");
                output = output.replaceAll(src, target);
            }
        }
        
        return output;
    }    
    
    
    private String doReplace(Pattern pattern, String source, RequestContext rc, String currentChannelId) throws ApplicationException {
        Matcher matcher = pattern.matcher(source);
        String output = source;
        while (matcher.find()) {
            String currGroup = matcher.group();
            log.debug("ETL format = " + currGroup);
            if (currGroup != null) {
                // Group 1 is the query between the two markers, such as
                // vgnextoid=...&amp;vgnextfmt=print.
                Map linkProperties = getValues(matcher.group(1));
                String replaceWith = transformLink(rc, linkProperties, currentChannelId);
                if (replaceWith != null) {
                    String src = "\\Q" + currGroup + "\\E";
                    String target = replaceWith.replaceAll("\\\\", "\\\\\\\\").replaceAll("\\$", "\\\\\\$");
                    output = output.replaceAll(src, target);
                } else {
                    log.debug("Couldn't get a replacement link for " + currGroup);
                }
            }
        }
        return output;
    }

    private String doReplaceFootnote(String source, RequestContext rc, boolean renderFootnotes) throws ApplicationException {

	// FIRST MAKE A NORMALIZED COPY:  TAKE ALL LINKS WITH ALT-ATTRIBUTE AND MOVE IT TO THE FIRST POS INSTEAD
	 Matcher genericMatcher = genericAnchorPattern.matcher(source);
	    String normalizedSource = source;
	    while (genericMatcher.find()) {
		String preNormalizedMatch = genericMatcher.group();
		Matcher replaceMatcher = footnoteReplacePattern.matcher(preNormalizedMatch);
		while(replaceMatcher.find()){
		    String replacement = "<a alt=\"XXXFOOTNOTEXXX\"" + replaceMatcher.group(1) + replaceMatcher.group(2) + "</a>";
		    preNormalizedMatch = "\\Q" + preNormalizedMatch + "\\E";
		    replacement = replacement.replaceAll("\\\\", "\\\\\\\\").replaceAll("\\$", "\\\\\\$");
	            normalizedSource = normalizedSource.replaceAll(preNormalizedMatch, replacement);
		}
	    }
	 // END OF NORMALIZING, NOW REPLACE THE FOOTNOTE LINKS
	 String output = new String(normalizedSource);
	 // Matching runs on normalizedSource while replacements go into output, a copy of it.
	 Matcher footnoteMatcher = footnoteRecognizePattern.matcher(normalizedSource);
    	    while (footnoteMatcher.find()) {
                    String footnoteMatched = footnoteMatcher.group();
                    
                    String replacement = "";
                    // Without rendering, the replacement stays "", so the whole anchor, link text
                    // included, disappears.
                    if(renderFootnotes){
                	Map linkProperties = getValues(footnoteMatcher.group(2));
                	String vgnextoid = (String) linkProperties.get("vgnextoid");
                
                	// Only the first use of an oid adds it and looks up its content instance, so
                	// repeated references share one number.
                	if (!footnoteList.contains(vgnextoid)) {
                	    footnoteList.add(vgnextoid);
                	    try {
                		footnoteMap.put(vgnextoid, ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(vgnextoid)));
                	    } catch (ValidationException e) {
                		// A ValidationException from the lookup is rethrown wrapped in an
                		// ApplicationException.
                		throw ApplicationException.getOne(this, e);
                	    }
                	}
                
                	// For example, the second distinct oid gets pos 2 and renders as a superscript
                	// "(2)" that links to #2.
                	int pos = footnoteList.indexOf(vgnextoid) + 1;
                	StringBuffer sb = new StringBuffer();
                
                	sb.append("<sup>(</sup><a style=\"text-decoration: none\" href=\"#").append(pos).append("\">");
                	sb.append("<sup>").append(pos).append("</sup>");
                	sb.append("</a><sup>)</sup>");
                
                	replacement = sb.toString();
                    }
                    footnoteMatched = "\\Q" + footnoteMatched + "\\E";
                    replacement = replacement.replaceAll("\\\\", "\\\\\\\\").replaceAll("\\$", "\\\\\\$");
                    output = output.replaceAll(footnoteMatched, replacement);
                    
                }
    	    
	return output;
    }
    
     public String transformLink(RequestContext requestContext, Map linkProperties, String currentChannelId)
         throws ApplicationException {
     LinkSpec spec = new LinkSpec();
     String replaceWith = "";
     String vgnextoid = (String) linkProperties.get("vgnextoid");
     // Only a vgnextoid of exactly 40 characters is looked up. A null or other value, or an oid
     // with no object, is logged and gives "".
     if (vgnextoid != null && vgnextoid.length() == 40) {
         ManagedObject mo = ContentUtil.findManagedObjectByVCMRef(new ManagedObjectVCMRef(vgnextoid));
         if (mo != null) {
             String vgnStaticFile = (String) linkProperties.get("vgnextstaticfile");
             // With vgnextstaticfile=1 the URL is staticPrefix plus the file's placement path. If
             // the object is not a StaticFile, the result is "".
             if ("1".equals(vgnStaticFile)) {
                 if (mo instanceof StaticFile) {
                     StaticFile file = (StaticFile) mo;

                     replaceWith = staticPrefix + file.getPlacementPath();
                 } else {
                     log.debug("Could not find static file " + vgnextoid);
                 }
             } else {

                 String channeloid = getLinkChannel(linkProperties, currentChannelId);

                 String formatString = getLinkFormat(linkProperties);

                 // A link whose oid equals its channel oid gets no channel id. Otherwise, a
                 // content instance whose object type is named ExternalIRL returns its URL
                 // attribute directly and skips LinkBuilder.
                 if (vgnextoid.equals(channeloid)) {
                     channeloid = null;

                     //for an external content instance return its URL property
                 } else if (mo instanceof ContentInstance) {
                     ContentInstance ci = (ContentInstance) mo;
                     ObjectType ot = ci.getObjectType();
                     if (ot != null && ot.getData().getName()!=null && ot.getData().getName().equals("ExternalIRL")) {
                         return (String) ci.getAttributeValue("URL");
                         }
                     }

                 // A new LinkSpec is built on each call, and LinkBuilder also receives the
                 // trackLink flag.
                 spec.setOid(vgnextoid);
                 spec.setChannelId(channeloid);
                 spec.setFormat(formatString);

                 replaceWith = LinkBuilder.buildLink(spec, requestContext, getTrackLink(), false);
             }
         } else {
             log.debug("object for vgnextoid '" + vgnextoid + "' not found");
         }
     } else {
         log.debug("invalid value '" + vgnextoid + "' for vgnextoid param");
     }

     return replaceWith;
 }

    private String getLinkFormat(Map linkProperties) {
        // vgnextfmt is used unless StringUtil.isEmpty reports it empty, in which case the format
        // is "default".
        String ret = "default";

        String formatString = (String) linkProperties.get("vgnextfmt");
        if (!StringUtil.isEmpty(formatString)) {
            ret = formatString;
        }
        return ret;
    }

    private String getLinkChannel(Map linkProperties, String currentChannelId) throws ApplicationException {
        String ret = null;
        // Precedence: vgnextcurrentchannel=1 returns the current channel id, which may be null.
        // Otherwise vgnextcurrentsitefirstchannel=1 returns null, and only after that is
        // vgnextchannel considered.
        String useCurrentChannel = (String) linkProperties.get("vgnextcurrentchannel");
        if ("1".equals(useCurrentChannel)) {
            ret = currentChannelId;
        } else {
            String useFirstChannel = (String) linkProperties.get("vgnextcurrentsitefirstchannel");
            if (!"1".equals(useFirstChannel)) {
                String vgnextchannel = (String) linkProperties.get("vgnextchannel");

                // An explicit channel is kept only when it is 40 characters long and resolves to a
                // Channel, and otherwise the result stays null.
                if (vgnextchannel != null && vgnextchannel.length() == 40) {
                    ManagedObject mo = ContentUtil.findManagedObjectByVCMRef(new ManagedObjectVCMRef(vgnextchannel));
                    if (mo != null && mo instanceof Channel) {
                        ret = vgnextchannel;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Gives the requested channel's content management id, or null when the request has no
     * channel, in which case vgnextcurrentchannel=1 links get no channel.
     */
    private static String getCurrentChannel(RequestContext requestContext) throws ApplicationException {
        Channel currentChannel = requestContext.getRequestedChannel();
        if (currentChannel != null) {
            return currentChannel.getContentManagementId().getId();
        } else {
            log.debug("Could not identify current channel when trying to build a link with CURRENT_CHANNEL.");
            return null;
        }

    }

}
