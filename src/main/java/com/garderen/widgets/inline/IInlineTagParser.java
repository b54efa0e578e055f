package com.garderen.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentType;

import java.io.Writer;
import java.util.HashMap;

/**
 * Defines interface used to parse inline tags from a richtext attribute
 * and record the parsed tags in the inline links map.
 *  
 */
public interface IInlineTagParser {

    /**
     * The purpose of this method is to set the
     * ContentType so we can get attributes 
     * for creating InlineTagAttribute objects.
     * 
     * @param ct
     */
    void setContentType(ContentType ct);

    /** 
     * Set content data (possibly with inline tags in it for parsing). 
     * @param aContent_ Text with inline tags that will be parsed.
     */
    void setContent(String aContent_);

    /**
     * Parse content for all the inline tags. 
     * Parsed inline tags are placed into the inline links map.
     * @throws ApplicationException 
     */
    void parse() throws ApplicationException;

    /**
     * Return the current content data (with any Replaced Inline Tags).
     * @return  Content data.
     */
    String getContent();

    /**
     * Returns Map of inline link tags that were parsed from the source content.
     * @return Map of parsed inline tags.
     */
    HashMap getInlineLinksMap();

    /**
     * Sets the optional Writer, which may be used to report result of parsing of 
     * every inline tag.
     * @param aWriter Writer to report results in. 
     */
    void setReportWriter(Writer aWriter);

    
} // End class IInlineTagParser
