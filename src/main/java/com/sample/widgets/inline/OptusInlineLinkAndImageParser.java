package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.context.ContextLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ecs.xhtml.param;

/**
 * Adds Flash movie PARAM tags to what the parent parser collects.
 */
public class OptusInlineLinkAndImageParser extends InlineLinkAndImageParser {

    static private final ContextLogger log = ContextLogger.getLogger(OptusInlineLinkAndImageParser.class);
    
    /**
     * Group 1 is the text between <param and name="movie", group 3 is the movie URL, and group 4
     * is the rest up to >. The name attribute must come before value, and both must use double
     * quotes.
     */
    static Pattern paramPattern = Pattern.compile("<param([^>]*?)name=\"movie\"(.*?)value=\"(.*?)\"(.*?)>", Pattern.CASE_INSENSITIVE);

    protected void parseForInlineImages() throws ApplicationException {
        super.parseForInlineImages();
        
        // Parse and find the param tags (used for flash movies).
        parseForParamTags();
    }

    /**
     * Parse for param tags for movies. Store the tags in tag container with it's associated
     * prefixed vcmids as appropriate. 
     */
    private void parseForParamTags()  {
        // Newlines are stripped because .*? does not cross them, so a tag split over lines would
        // otherwise be missed.
        String strippedContent = stripNewline(getContent());
        param currParam = null;
        String swfSrc = "";
        
        if (strippedContent == null)
          return;
        
        Matcher match = paramPattern.matcher(strippedContent);
        while (match.find()) {
            for(int i = 1; i <= match.groupCount(); i++) {
                log.debug("parseForParamTags - group["+i+"]: "+ match.group(i));
            }
            String wrapperCIVCMId = null;
            swfSrc = match.group(3);
            // Prefix handling runs only when group 1 or group 4 has non-blank text. Otherwise the
            // value is used as is and no wrapper id is set.
            if((match.group(1) != null && !(match.group(1).trim()).equals("")) || 
               (match.group(4) != null && !(match.group(4).trim()).equals(""))) {
                // remove any prefixing from the value attr
                log.debug("parseForParamTags - swfSrc pre stripPrefix: " +swfSrc);
                // Groups 1 and 4 are joined so that a prefix attribute on either side of name and
                // value is found.
                swfSrc = getTagPrefix().stripPrefix(swfSrc, match.group(1) + match.group(4));
                log.debug("parseForParamTags - swfSrc post stripPrefix: " +swfSrc);
                // lookup the VCMId for the tag
                wrapperCIVCMId = getTagPrefix().findVCMId(match.group(1) + match.group(4));
            }
            currParam = new param();
            currParam.setName("movie");
            currParam.setValue(swfSrc);
            if(wrapperCIVCMId != null) {
                // The wrapper id travels in the param's type attribute, where the persistor reads
                // it.
                currParam.setType(wrapperCIVCMId);
            }
            log.debug("parseForParamTags - found - '" + currParam.toString() + "'");
            // set a null key for the param tag, will default to the count
            addTagToMap(currParam, null);
        }
   }
}
