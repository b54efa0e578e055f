package com.garderen.as.ui.cm.multicoe.samples;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOERelationSheet;
import com.garderen.as.ui.common.property.PropertyPage;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * This class contains controller logic for the TranslationMultiCOESample Multi COE.
 */
public class TranslationMultiCOESheet extends MultiCOERelationSheet {

    /**
     * Gets the relation attribute name.
     * @return the relation attribute name.
     */
    public String getRelationAttrName() {
        // Compared by exact name, so the spelling, case and hyphen must match the relation
        // attribute on the content type.
        return "TRANSLATIONS-PARENTID";
    }

    /**
     * Performs no custom initialization.
     *
     * @param page the property page
     * @param request the HTTP request
     * @param errors the ActionErrors object
     * @throws com.garderen.as.client.exception.ApplicationException for unknown exceptions
     * @throws com.garderen.as.client.exception.ValidationException for client violations
     * @throws com.garderen.as.client.exception.AuthorizationException for security violations
     */
    protected void customInitialize(PropertyPage page,
        HttpServletRequest request,
        ActionErrors errors)
        throws ApplicationException, ValidationException, AuthorizationException
    {

    }

}
