package com.garderen.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.widgets.inline.struts.InlineImageForm;
import com.garderen.widgets.inline.struts.InlineLinkForm;

/**
 * This interface contains the methods to build link and image tags from the
 * form values of the popup JSP.
 *
 */
public interface IInlineTagBuilder {
    /**
     * This method is responsible for building the link tag. 
     *
     * @param anInlineLinkForm an Object containing the form values retrieved from the 
     * popup JSP.
     * @return The link tag in string format depending on the implementation of the 
     * <code>IInlineTagBuilder</code>
     */
    String buildLinkTag(InlineLinkForm anInlineLinkForm) throws ApplicationException;

    /**
     * This method is responsible for building the image tag. 
     *
     * @param anImageForm Object containing the form values retrieved from the 
     * popup JSP.
     * @return The image tag in string format depending on the implementation of the 
     * <code>IInlineTagBuilder</code>
     */
    String buildImageTag(InlineImageForm anImageForm) throws ApplicationException;
} // End class IInlineTagBuilder
