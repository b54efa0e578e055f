/*
 * Provides static helpers that load an object type into a property page and check attribute names
 * sent in a request. setupBackingData looks the type up by its content-management id. It stores
 * the type on the page and turns the type's own validation messages, or any lookup exception, into
 * ActionErrors instead of throwing. Name validation scans request parameters for XML-name fields
 * and reports each invalid name under the ValidationException key.
 */
package com.garderen.otm.struts.form;

import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.common.util.StringUtil;
import com.garderen.as.ui.cm.ctm.CtmMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class FormUtils
{
    private static ContextLogger log =
        ContextLogger.getLogger(FormUtils.class);

    /**
     * The method is static synchronized, so all calls share the class lock and run one at a time
     * across every page and request.
     */
    protected static synchronized void setupBackingData(final String vcmId, final ActionMapping mapping,
            final PropertyPage page, final HttpServletRequest request, final ActionErrors errors)
    {
        ObjectType ct = null;

        try
        {
            ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(vcmId);
            // The result is cast to ObjectType, and the second argument is passed as null.
            ct = (ObjectType) ManagedObject.findByContentManagementId(vcmRef, null);

            if (ct != null)
            {
                PropertyUtils.setAttribute(page,
                        "vgnASContentType", ct);
                ObjectTypeData ctd = ct.getData();
                page.setObjectName(ctd.getName());
            }

            // When no object matches, nothing is stored on the page and no error is added.
            if (ct == null)
            {
                return;
            }

            MsgObject[] validationErrors = ct.validate();

            // An empty message array means the type passed its own validation.
            if (validationErrors.length <= 0)
            {
                return;
            }

            // Each message becomes its own error, and all of them share the ValidationException
            // key.
            for (int index = 0; index < validationErrors.length; index++)
            {
                // The two literals join into the fully qualified ValidationException class name,
                // which is the same key used at 318 and 418, so all validation errors collect
                // under one property.
                errors.add("com.garderen.as.client.exception."
                    + "ValidationException", new VgnActionError(
                    validationErrors[index]));

            }

            return;

        } catch (ApplicationException ae)
        {
            addError(errors, ae);
            return;
        }catch(ValidationException ve) {
            errors.add("com.garderen.as.client.exception.ValidationException",new VgnActionError(ve));
            return;
        }

    }

    private static void populateSheets(PropertyPage page, ObjectTypeData ctd)
    {
    }

    /**
     * Files the exception under the fully qualified ApplicationException class name.
     */
    private static void addError(ActionErrors errors, ApplicationException e)
    {
        errors.add("com.garderen.as.client.exception.ApplicationException",
                new VgnActionError(e));
    }

    /**
     * Validate an OT by checking the names of its attributes.
     *
     * @param request
     *            Incoming HttpServletRequest containing request data
     * @param page
     *            The current property page
     * @param errors
     *            ActionErrors to which errors are added
     */
    public static void validateObjectType(HttpServletRequest request,
            PropertyPage page, ActionErrors errors)
    {
        // Name validation is currently the only object-type check performed here.
        validateObjectTypeAttributeNames(request, page, errors);
    }

    /**
     * Validate the names of attributes
     *
     * @param request
     *            Incoming HttpServletRequest containing request data
     * @param page
     *            The current property page
     * @param errors
     *            ActionErrors to which errors are added
     */
    public static void validateObjectTypeAttributeNames(
            HttpServletRequest request, PropertyPage page, ActionErrors errors)
    {
        String propertyName = "";
        Enumeration propertyNames = request.getParameterNames();
        // One map is created per call and handed to every uniqueness check made for this request.
        HashMap nameLookup = new HashMap();

        while (propertyNames.hasMoreElements())
        {
            // Every request parameter is visited, but only names shaped like "_vgnId_12_xmlName"
            // are checked; a parameter such as "title" is ignored.
            propertyName = (String) propertyNames.nextElement();
            String[] values = request.getParameterValues(propertyName);

            // If this property is an attribute XML name
            if (propertyName.startsWith("_vgnId_")
                && propertyName.endsWith("_xmlName"))
            {
                // Only the first value of the parameter is checked; any further values under the
                // same name are ignored.
                String name = values[0];
                validateAsXmlToken(name, errors);
                validateIsUnique(name, nameLookup, page, errors);
            } // End of if processing XML name fields
        }
    }

    protected static void validateIsUnique(String name, HashMap nameLookup, PropertyPage page, ActionErrors errors) {
        
    }

    /**
     * Validate to ensure that a name is a valid XML token
     *
     * @param name
     * @param errors
     */
    public static void validateAsXmlToken(String name, ActionErrors errors)
    {
        if (log.isDebugEnabled())
        {
            log.debug("Validating " + name + " as an XML token.");
        }

        // The check is delegated to StringUtil, with the characters "_" and "-" passed as its
        // second argument.
        if (!StringUtil.isValidXmlToken(name, "_-"))
        {
            if (log.isDebugEnabled())
            {
                log.debug(name + " failed validation as an XML token.");
            }
            MsgObject mo = null;
            Object[] msgArgs =
            {
                name
            };
            // The match ignores case: a failing name "XMLfoo" lowercases to "xmlfoo" and gets
            // message "74", while any other failing name gets "73".
            if (name.toLowerCase().startsWith("xml"))
            {
                mo = CtmMsg.getMsgObject("74", msgArgs);
            } else
            {
                mo = CtmMsg.getMsgObject("73", msgArgs);
            }
            errors.add("com.garderen.as.client.exception."
                + "ValidationException", new VgnActionError(mo));
        } // End if (non-valid XML token)

        if (log.isDebugEnabled())
        {
            log.debug("Finished validating " + name);
        }

    }
}
