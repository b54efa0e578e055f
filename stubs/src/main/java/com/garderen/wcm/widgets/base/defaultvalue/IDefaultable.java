// Stand-in for the CMS host: an option source that also gives the value an empty attribute starts with.
package com.garderen.wcm.widgets.base.defaultvalue;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

public interface IDefaultable {
	Object getDefaultValue(Map context) throws ApplicationException;
}
