/*
 * Replaces a 40-character ID with the name of the managed object it refers to. translateValue
 * looks the ID up through RuntimeContentInstanceUtility and returns the object's name. Values of
 * any other length, empty lookups and remote failures all return the original value, and headers
 * pass through unchanged.
 */
package com.garderen.vps.dropdown.translator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.vps.dropdown.utility.RuntimeContentInstanceUtility;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.translator.ITranslator;

import java.io.Serializable;
import java.rmi.RemoteException;

public class VcmIdTranslatorImpl implements ITranslator, Serializable {

    /**
     * Return value unaltered
     *
     * @see com.garderen.wcm.widgets.translator.ITranslator#translateHeader(com.garderen.as.client.common.AttributeDefinitionData, java.lang.String)
     */
    public String translateHeader(AttributeDefinitionData add, String originalVal)
             throws AuthorizationException,
             ValidationException,
             ApplicationException
    {
        return originalVal;
    }

    /**
     * Translate vcm id to name
     * @see com.garderen.wcm.widgets.translator.ITranslator#translateValue(com.garderen.as.client.common.AttributeDefinitionData, java.lang.String)
     */
    public String translateValue(AttributeDefinitionData add, String originalVal)
    throws AuthorizationException, ValidationException, ApplicationException
    {

        // Only strings of exactly 40 characters are treated as IDs; shorter or longer values are
        // never looked up.
        if (originalVal != null && originalVal.length() == 40) {

            try {

                ManagedObject mo = RuntimeContentInstanceUtility.lookupMO(originalVal);

                // An empty result, as judged by WidgetUtils.isEmpty, keeps the original ID
                // visible.
                if (WidgetUtils.isEmpty(mo)) return originalVal;

                return mo.getName();

            } catch (RemoteException e) {

                // A remote failure is printed and swallowed, so the raw ID is still shown.
                e.printStackTrace();

                return originalVal;

            }

        }

        return originalVal;

    }

}
