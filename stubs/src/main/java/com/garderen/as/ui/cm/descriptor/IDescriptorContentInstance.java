// Stand-in for the CMS host: a content instance that describes another object, whose id it holds in its key attribute.
package com.garderen.as.ui.cm.descriptor;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;

public interface IDescriptorContentInstance {
    String getKeyAttributeName() throws ApplicationException;

    String getKeyValue() throws ApplicationException;

    void setKeyValue(String keyValue) throws ApplicationException, ValidationException;
}
