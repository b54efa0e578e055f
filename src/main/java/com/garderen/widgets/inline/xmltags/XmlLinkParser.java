package com.garderen.widgets.inline.xmltags;

import com.sample.widgets.inline.InlineLinkAndImageConfig;
import com.sample.widgets.inline.InlineLinkAndImageParser;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.context.ContextLogger;
import com.garderen.widgets.inline.IInlineTagParser;

import org.apache.ecs.xml.XMLDocument;

/**
 * <p>Specific implementation of InlineLinkAndImageParser for managed link XML
 */
public class XmlLinkParser extends InlineLinkAndImageParser implements IInlineTagParser {
    private static final ContextLogger log = ContextLogger.getLogger(XmlLinkParser.class.getName());
    protected InlineLinkAndImageConfig conf = null;

    /**
     * default constructor
     */
    public XmlLinkParser() throws ApplicationException
    {
        log.debug("XmlLinkParser instantiated");
    }


    /**
     * Builds a managed link XML document from the link elements found in the content
     * and adds it to the tag map.
     *
     */
    protected void parseForInlineLinks() throws ApplicationException
    {

    	String content = getContent();

    	// Only nodes named in XmlLinkHelper.ORDERED_NODE_LIST survive. Custom attribute elements
    	// in the content are not carried into the document.
    	XMLDocument xmlDoc = XmlLinkHelper.makeXMLDocument(content);

    	addTagToMap(xmlDoc, null);

    }


}
