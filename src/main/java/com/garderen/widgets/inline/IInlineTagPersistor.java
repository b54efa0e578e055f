package com.garderen.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentType;

import java.io.Writer;
import java.util.HashMap;

/**
 * Completes inline links found in source content so that they are ready for persistence.
 *  
 */
public interface IInlineTagPersistor {

    /**
     * The purpose of this method is to set the
     * ContentType so we can get attributes
     * for creating InlineTagAttribute objects.
     * @param ct
     */
    void setContentType(ContentType ct);

    /**
     * Sets the inline links present in source content.
     * @param aMap_ map of inline links.
     */
    void setInlineLinksMap(HashMap aMap_);



    /**
     * @return Returns the Map of inline link tags where each tag is valid for persistence. 
     */
    HashMap getCompletedInlineLinksMap();
    
    /**
     * Completes all the inline link tags in order to make them ready for persistence.
     * 
     *  @throws ApplicationException if there is a problem with completing the inline links.
     */
    void completeInlineLinks()    throws ApplicationException;


    /**
     * Sets the optional Writer, which may be used to report the result of processing
     * every inline tag.
     * @param aWriter Writer to report results in. 
     */
    void setReportWriter(java.io.Writer aWriter);

    
} // End class IInlineTagPersistor
