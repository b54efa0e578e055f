/*
 * Delegates every call to one ETLLinkTransformerFootnote held per instance. Its transformLinks
 * passes false for footnote rendering, so footnote anchors are removed and no footnote list is
 * appended.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.util.RequestContext;

import java.util.Map;

public class ETLLinkTransformer implements IInlineLinkTransformer {

    /**
     * Each instance has its own delegate, and setTrackLink and getTrackLink read and write that
     * delegate's flag.
     */
    private ETLLinkTransformerFootnote transformer = new ETLLinkTransformerFootnote();

    public static Map getValues(String input) {

        return ETLLinkTransformerFootnote.getValues(input);
    }

    public void setTrackLink(boolean tracking) {

        transformer.setTrackLink(tracking);
    }

    public boolean getTrackLink() {

        return transformer.getTrackLink();
    }

    public String transformLinks(String inlineWidgetData, RequestContext rc) throws ApplicationException {

        return transformer.transformLinks(inlineWidgetData, rc, false);
    }

    public String transformLink(RequestContext requestContext, Map linkProperties, String currentChannelId)
            throws ApplicationException {

        return transformer.transformLink(requestContext, linkProperties, currentChannelId);
    }

}
