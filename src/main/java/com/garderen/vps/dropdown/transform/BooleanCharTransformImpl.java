package com.garderen.vps.dropdown.transform;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.widgets.base.transform.ITransformable;

import java.util.Map;

/**
 * Maps any value to the string "Y" or "N", for example to store a boolean-like attribute as a
 * single character.
 */
public class BooleanCharTransformImpl implements ITransformable {

    protected static final String DEFAULT_VALUE_FALSE = "N";

    protected static final String DEFAULT_VALUE_TRUE = "Y";

    private static final String DEFAULT_ALLOWED_VALUES_FOR_TRUE = "<YES><Y><TRUE><T><1>";

    /**
     * @see com.garderen.wcm.widgets.base.transform.ITransformable#getTransformedValue(java.lang.Object, java.util.Map)
     */
    public Object getTransformedValue(Object orignalValue, Map context) throws ApplicationException {
        if (orignalValue != null) {
            // A Boolean false is not returned here. It falls through to the string check, where
            // "<FALSE>" is not listed, so it still yields "N".
            if (orignalValue instanceof Boolean) {
                if (((Boolean)orignalValue).booleanValue())
                    return getValueTrue();
            }
            // The brackets make indexOf match only whole tokens. " yes " becomes "<YES>" and
            // matches, but "ES" becomes "<ES>" and does not.
            String val = "<" + orignalValue.toString().trim().toUpperCase() + ">";
            if (getAllowedTrueValues().indexOf(val) >= 0)
                return getValueTrue();
        }
        // Null input and every unlisted value end here.
        return getValueFalse();
    }

    /**
     * Returns string to insert into api in case of TRUE condition
     */
    protected static String getValueTrue() {
        return DEFAULT_VALUE_TRUE;
    }

    /**
     * Returns string to insert into api in case of FALSE condition
     */
    protected static String getValueFalse() {
        return DEFAULT_VALUE_FALSE;
    }

    /**
     * returns list of values that will cause getValueTrue() to be called
     */
    protected static String getAllowedTrueValues() {
        return DEFAULT_ALLOWED_VALUES_FOR_TRUE;
    }

}
