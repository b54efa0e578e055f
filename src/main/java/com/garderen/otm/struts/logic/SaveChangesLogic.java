package com.garderen.otm.struts.logic;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.otm.struts.form.FormUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * Stores the object type that the Attributes sheet edits (the page attribute "vgnASContentType").
 */
public class SaveChangesLogic
{
    /**
     * Validates the attribute names of the request and, when they pass, commits the object type.
     * Validation messages are added to errors.
     */
    public static void validateAndSaveChanges(HttpServletRequest request, PropertyPage page, ActionErrors errors)
        throws ApplicationException, AuthorizationException, ValidationException
    {
        FormUtils.validateObjectType(request, page, errors);
        if (errors.empty()) {
            saveChanges(request, page);
        }
    }

    /**
     * Commits the page's object type; a page without one has nothing to save.
     */
    public static void saveChanges(HttpServletRequest request, PropertyPage page)
        throws ApplicationException, AuthorizationException, ValidationException
    {
        ObjectType ot = (ObjectType) PropertyUtils.getAttribute(page, "vgnASContentType");
        if (ot != null) {
            ot.commit();
        }
    }
}
