/*
 * Scans the content for inline img and a tags with regular expressions and registers each one as
 * an ECS tag through the inherited addTagToMap. Both parse methods match against
 * stripNewline(getContent()) and return at once when that is null. Images are registered by their
 * name attribute alone, with a fixed src. Links are first checked for link text and nesting, and
 * their href has its ampersand entities decoded. When the tag has attributes besides href, the
 * href and the title are then set from calls on tp before the link is registered.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ecs.xhtml.a;
import org.apache.ecs.xhtml.img;

public class ETLInlineLinkAndImageParser extends InlineLinkAndImageParser {

    /**
     * Groups: 1 is the attribute text before href, 2 the href value, 3 the rest of the opening tag
     * and 4 the link text. The closing tag may be written "</a>" or "</>". Case is ignored, and
     * without DOTALL a . does not cross a line break.
     */
    static Pattern etlLinkPattern = Pattern.compile("<a ([^>]*?)href=\"(.*?)\"(.*?)>(.*?)</a?>", Pattern.CASE_INSENSITIVE);

    /**
     * Group 2 is the value of the name attribute that follows "<img", and matching ignores case.
     */
    static Pattern imgPattern = Pattern.compile("<img(.*?)name=\"(.*?)\"(.*?)>", Pattern.CASE_INSENSITIVE);

    private static final ContextLogger log = ContextLogger.getLogger(ETLInlineLinkAndImageParser.class.getName());

    /**
     * parseForInlineImages will traverse the plain text content input and extract all inline images. Every found
     * inline image is registered via addTagToMap.
     */
    protected void parseForInlineImages() throws ApplicationException {

        String sImages = stripNewline(getContent());

        img currImage = null;

        String sName = "";

        if (sImages == null) {
            return;
        }

        Matcher match = imgPattern.matcher(sImages);

        while (match.find()) {
            for (int i = 1; i <= match.groupCount(); i++) {
                log.debug("parseForInlineImages - group[" + i + "]: " + match.group(i));
            }

            sName = match.group(2);

            log.debug("parseForInlineImages - name: " + sName);

            // The src is a fixed placeholder, so only the name taken from group 2 differs between
            // registered images.
            currImage = new img("/dummy.gif", sName);

            log.debug("parseForInlineImages - found - '" + currImage.toString() + "'");

            addTagToMap(currImage, null);

        }
    }

    /**
     * parseForInlineLinks will traverse the plain text content input and extract all links. Every link that is
     * not rejected is registered via addTagToMap.
     */
    protected void parseForInlineLinks() throws ApplicationException {

        String sLinks = stripNewline(getContent());

        a currLink = null;

        String sLinkHref = null;

        String sLinkText = null;

        if (sLinks == null) {
            return;
        }

        Matcher match = etlLinkPattern.matcher(sLinks);

        while (match.find()) {
            // Any failed check below clears this flag, and a cleared flag skips the link unless
            // its href starts with "vgn_ext_templ_rewrite?".
            boolean registerRelation = true;

            for (int i = 1; i <= match.groupCount(); i++) {
                log.debug("parseForInlineLinks - group[" + i + "]: " + match.group(i));
            }

            // Both entity forms of the ampersand, "&amp;" and "&#38;", are decoded to a plain "&"
            // before the href is used.
            sLinkHref = match.group(2).replaceAll("(?i)&amp;", "&");
            sLinkHref = sLinkHref.replaceAll("(?i)&#38;", "&");
            if (match.group(4) != null) {
                // Text is trimmed first, so an anchor such as <a href="x">   </a> counts as having
                // no link text.
                sLinkText = match.group(4).trim();
                if (!sLinkText.equals("")) {
                    // The check is case-sensitive. Text containing "a href" means the match may
                    // have ended inside a nested anchor, so the link is only logged as an error.
                    if (sLinkText.indexOf("a href") >= 0) {
                        MsgObject mo = CustomerMsg
                                .getMsgObject("DO NOT REGISTER - There is a possibility of having a link inside a link. Please search for '"
                                        + sLinkText + "'.");
                        log.error(mo);
                        registerRelation = false;
                    }
                } else {
                    MsgObject mo = CustomerMsg
                            .getMsgObject("DO NOT REGISTER - There is no link text for the link: '" + sLinkHref + "'.");
                    log.error(mo);
                    registerRelation = false;
                }
            } else {
                MsgObject mo = CustomerMsg.getMsgObject("DO NOT REGISTER - sLinkText is NULL");
                log.error(mo);
                registerRelation = false;
            }

            // indexOf(...) != 0 is false exactly when the decoded href begins with
            // "vgn_ext_templ_rewrite?", so such links are still registered after a failed check.
            if ((sLinkHref.indexOf("vgn_ext_templ_rewrite?") != 0) && (!registerRelation)) {
                continue;
            }

            String wrapperCIVCMId = null;

            // This runs only when groups 1 or 3 hold more than whitespace, as in <a class="x"
            // href="...">. Both groups are then joined and passed to tp, first with the href and
            // then alone to obtain a title.
            if (((match.group(1) != null) && (!match.group(1).trim().equals(""))) || ((match.group(3) != null) && (!match.group(3).trim().equals("")))) {
                log.debug("parseForInlineLinks - sLinkHref pre stripPrefix: " + sLinkHref);
                sLinkHref = tp.stripPrefix(sLinkHref, match.group(1) + match.group(3));
                log.debug("parseForInlineLinks - sLinkHref post stripPrefix: " + sLinkHref);

                wrapperCIVCMId = tp.findVCMId(match.group(1) + match.group(3));

            }

            currLink = new a(sLinkHref, sLinkText);

            // The link has no title when the tag had no extra attributes or when findVCMId
            // returned null.
            if (wrapperCIVCMId != null) {

                currLink.setTitle(wrapperCIVCMId);
            }

            log.debug("parseForInlineLinks - Adding Link to inlineLink HashMap - '" + currLink.toString() + "'");

            addTagToMap(currLink, null);
        }
    }
}
