// Stand-in for the CMS host: a content instance of a descriptor type (the type's Java class), holding the described object's id in its key attribute.
package com.garderen.as.ui.cm.descriptor;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;

public class DescriptorContentInstance extends ContentInstance implements IDescriptorContentInstance {
    public String getKeyAttributeName() throws ApplicationException {
        return DescriptorUtils.getKeyAttributeName((ContentType) getObjectType());
    }

    public String getKeyValue() throws ApplicationException {
        Object value = getAttributeValue(getKeyAttributeName());
        // An empty value (the hidden key widget's, when it posts none) is no value.
        return value == null || value.toString().length() == 0 ? null : value.toString();
    }

    public void setKeyValue(String keyValue) throws ApplicationException, ValidationException {
        setAttributeValue(getKeyAttributeName(), keyValue);
    }
}
