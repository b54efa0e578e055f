// Stand-in for the CMS host: turns a submitted widget value into the value that is stored.
package com.garderen.wcm.widgets.base.transform;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

public interface ITransformable {
	Object getTransformedValue(Object value, Map context) throws ApplicationException;
}
