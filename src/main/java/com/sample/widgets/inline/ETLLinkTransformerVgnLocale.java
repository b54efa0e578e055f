package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.ext.templating.link.LinkSpec;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.logging.context.ContextLogger;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text link rewrite for vgnLocale
 *
 */
public class ETLLinkTransformerVgnLocale implements IInlineLinkTransformer{
    /**
     * The regular expression of text link
     */
    private static String regEx = null;
    /**
     * The URL path to live stage, link to binary will replace with this URL
     */
    private String liveStageURLPathPrefix = null;
    /**
     * Whether or not to track the inline link
     */
    private boolean trackLink = false;

    /**
     * One LinkSpec is reused for every match. Each match resets oid, channel, format and the
     * locale attribute.
     */
    private LinkSpec spec = new LinkSpec();

    private String localeParameter = "vgnLocale";

    static private final ContextLogger log = ContextLogger.getLogger(ETLLinkTransformerVgnLocale.class);


    /**
     * Get the encoded regular expression string of text link
     * @return String
     */
    public static String getRegExpressionString() {
        // Built once and cached statically. Concurrent first calls only build the same string
        // twice.
        if (regEx == null) {
            // The "?" is escaped so the begin token matches literally.
            String beginToken = "vgn_ext_templ_rewrite?"
                .replaceAll("\\?", "\\\\?");
            StringBuffer buffer = new StringBuffer();
            // The link result group
            buffer.append('(');
            // The begin token
            buffer.append(beginToken);

            buffer.append('(');

            // The oid of NON-STATIC tag OR The path of STATIC tag
            buffer.append("vgnextoid");
            // Group 2 is either "vgnextoid=<oid>&...;" or "vgnextpath=...", and group 3 is the
            // oid (channel oids end in "_"). The entity after the oid, for example "&amp;", is consumed here.
            buffer.append("=([0-9a-zA-Z_]*)&[a-z]*;|");
            buffer.append("vgnextpath");
            buffer.append("=[0-9a-zA-Z:\\-_\\%\\&<>;#,\\~/.=?]*)( *");

            // The STATIC flag
            buffer.append("vgnextstaticfile");
            buffer.append("=1|");

            // The wrapper STATIC flag
            buffer.append("vgnextwrapperstaticfile");
            buffer.append("=1|");


            // The channel oid
            buffer.append("vgnextchannel");
            buffer.append("=[0-9a-zA-Z_]* *| *");

            // The current channel flag
            buffer.append("vgnextcurrentchannel");
            buffer.append("=1| *");

            // The flag to use the first channel of current site
            buffer.append("vgnextcurrentsitefirstchannel");
            buffer.append("=1| *");
            
            // The STATIC flag in another position
            buffer.append("| *");
            buffer.append("vgnextstaticfile");
            buffer.append("=1 *");
            
            // Group 4 holds one of the flag or channel alternatives above. Group 5 is the optional
            // specific-channel flag. Group 6 is the format, blank, or "&amp;vgnextmgmtpath=...".
            buffer.append(")(&amp; *");
            buffer.append("vgnextspecificchannel");
            buffer.append("=1 *| *)(&amp; *");

            // The format string or the mgmt path
            buffer.append("vgnextfmt");
            buffer.append("=[0-9a-zA-Z]* *| *|&amp;");
            

            buffer.append("vgnextmgmtpath");
            buffer.append("=[0-9a-zA-Z:/.]*)");

            // The end token
            buffer.append("/vgn_ext_templ_rewrite");

            buffer.append(')');

            // Returns the regular expression sting
            regEx = buffer.toString();
        }

        return regEx;
    }

    /**
     * Set flag to track the inline link
     * @param tracking true to track the link, false to not track
     */
    public void setTrackLink(boolean tracking) {
        trackLink = tracking;
    }

    /**
     * Return <code>true</code> if the inline link tracking information
     * is generated. Return <code>false</code> otherwise.
     */
    public boolean getTrackLink() {
        return trackLink;
    }

    /**
     * Called on the first mgmt-path match only, then reused for the life of the instance.
     */
    private void setLiveStageURLPathPrefix() throws ConfigException {
        this.liveStageURLPathPrefix = ConfigUtil.getURLPathPrefix("static_file");
    }

    /**
     * Transform inline link to a default URL
     * @param inlineWidgetData The original widget data
     * @param requestContext The request context
     */
    public String transformLinks(String inlineWidgetData,
                                 RequestContext requestContext)
        throws ApplicationException, ConfigException {
        // Get the regular expression string
        String regExpString = getRegExpressionString();

        String formatString = null;
        String channelOid = null;
        String vgnextoid = null;
        String replaceWith = "";
        String subString = null;

        // Compiled on every call from the cached expression string.
        Pattern pattern = Pattern.compile(regExpString);
        Matcher matcher = pattern.matcher(inlineWidgetData);
        boolean isImage = false;
        Channel currentChannel = requestContext.getRequestedChannel();

        String currentChannelId = null;
        if (currentChannel != null) {
            currentChannelId = currentChannel.getContentManagementId().getId();
        } else if (log.isDebugEnabled()) {
            log.debug("Could not identify current channel when trying to build a link with CURRENT_CHANNEL.");
        }

        while (matcher.find()) {
            if (log.isDebugEnabled()) {
                log.debug("ETL format = " + matcher.group());
            }
            vgnextoid = null;
            channelOid = null;
            formatString = null;
            replaceWith = "";

            // Data from a MGMT managed command
            // It is already a path formatted for the LiveStage vs. Management mismatch
            if (matcher.group(2).substring(0, 10)
                    .equals("vgnextpath")) {
                // "vgnextpath" is 10 characters, so substring(11) skips the "=" and the remaining
                // path is used as the URL directly.
                int length = "vgnextpath".length();
                replaceWith = matcher.group(2).substring(length + 1);
            }
            else {
                vgnextoid = matcher.group(3);

                // Group 4 is trimmed before comparing, so leading spaces do not hide the flags.
                String channelGroup = matcher.group(4).trim();
                if (channelGroup.equals("vgnextcurrentchannel=1")) {
                    // Use current channel
                    // if currentChannelId is null, then we can not set channelOid, 
                    // otherwise, we set the currentChannelId to channelOid 
                    if (currentChannelId != null) {
                        channelOid = currentChannelId;
                    }
                } else if (channelGroup.equals("vgnextcurrentsitefirstchannel=1")
                        || channelGroup.endsWith("staticfile=1")) {
                    // the first channel of the site, or a static file (or its wrapper): no channel
                    channelOid = null;
                } else if (channelGroup.split("=").length > 1) {
                    // "vgnextchannel=DEF" yields "DEF".
                    channelOid = channelGroup.split("=")[1];
                }

                // Supports the formatting for MGMT deployed pages
                if ("".equals(matcher.group(6))) {
                    formatString = "";
                } else if (matcher.group(6)
                        .replaceAll("(?i)&amp; *", "")
                        .startsWith("vgnextfmt")) {
                    // "&amp;vgnextfmt=print" yields "print".
                    formatString = matcher.group(6).split("=", -1)[1];
                } else {
                    // Image src values starting with the mgmt path prefix are rewritten to the
                    // live stage prefix, and the marker itself becomes "staticfile".
                    String mgmtURLPathPrefix = matcher.group(6).split("=")[1];
                    String regExForImage = "src=\"" + mgmtURLPathPrefix;
                    // The marker is used as a regular expression with only "?" escaped.
                    String sub = matcher.group(0).replaceAll("\\?", "\\\\?");
                    if (liveStageURLPathPrefix == null) {
                        setLiveStageURLPathPrefix();
                    }
                    inlineWidgetData = inlineWidgetData.replaceAll(sub, "staticfile");
                    inlineWidgetData = inlineWidgetData.replaceAll(regExForImage, "src=\"" + liveStageURLPathPrefix);
                }

                if (isImage) {
                    replaceWith = null;
                    isImage = false;
                } else {
                    // A missing or empty format becomes "default".
                    if (formatString == null || "".equals(formatString)) {
                        formatString = "default";
                    }
 
                    if (vgnextoid.equals(channelOid)) {
                        channelOid = null;
                    }
                    
                    spec.setOid(vgnextoid);
                    spec.setChannelId(channelOid);
                    spec.setFormat(formatString);
                    // Falls back to Locale.US, which renders as "en_US".
                    if(requestContext.getLocale() != null){
                        spec.setAttribute(localeParameter, requestContext.getLocale().toString());
                    } else {
                        spec.setAttribute(localeParameter, Locale.US.toString());
                    }

                    replaceWith = LinkBuilder.buildLink(spec, requestContext, getTrackLink(), false);

                    if(log.isDebugEnabled()){
                        log.debug("output format = " + replaceWith);
                    }

                }
            }
            // Replace ETLink with a URL
            if (replaceWith != null) {
                subString = matcher.group(0);

                // escape special characters
                subString = subString.replaceAll("\\?", "\\\\?");
                // Every occurrence of the same marker is replaced at once. The matcher is then
                // rebuilt because the text has changed.
                inlineWidgetData = inlineWidgetData.replaceAll(subString, replaceWith);
            }

            // restart matching on the updated data
            matcher = pattern.matcher(inlineWidgetData);
        }
        // Turns each backslash-quote sequence into a plain quote.
        inlineWidgetData = inlineWidgetData.replaceAll("\\\\'", "'");

        return inlineWidgetData;
    }
}
