package com.garderen.widgets.inline.xmltags;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.context.ContextLogger;

import java.io.Serializable;

/**
 * Converts managed link values between their stored and internal forms. All the value logic lives
 * in XmlLinkHelper.
 */
public class XmlLinkTranslator implements Serializable {

    private static ContextLogger logger = ContextLogger.getLogger(XmlLinkTranslator.class);
    
    /**
     * Transforms the internal representation of the managed link (if any)
     * into the string representation that is persisted.
     * 
     * @param add attribute definition of the value
     * @param originalVal original value
     * @return translated value
     */
    public String translateValue(AttributeDefinitionData add, String originalVal) throws AuthorizationException,
            ValidationException, ApplicationException {
        
        // Delegate to the XmlLinkHelper class
        return XmlLinkHelper.getTranslateValue(add, originalVal);
        
    }


    /**
     * Returns the stored value unchanged.
     * 
     * @param add attribute definition of the value
     * @param originalVal original value
     * @return the original value
     */
    public String translateHeader(AttributeDefinitionData add, String originalVal) throws AuthorizationException,
                ValidationException, ApplicationException {

        // Headers are never translated. The value, null included, is passed straight through,
        // unlike translateValue.
        return originalVal;
    }
}
